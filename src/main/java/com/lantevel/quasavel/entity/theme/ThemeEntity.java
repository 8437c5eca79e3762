/*
 * Mutable theme record with an id, three image URLs, three gradient colours, a toolbar colour and
 * an isShow flag, all held as strings except isShow.
 */
package com.lantevel.quasavel.entity.theme;

/**
 * One dial theme: its images, gradient colours and toolbar colour ("#rrggbb"), as call_list.json
 * lists it and as the THEME_ENTITY table stores it.
 */
public class ThemeEntity {

    private String themeId;
    private String bgUrl;
    private String btUrl;
    private String verUrl;
    /**
     * The colours are kept as text and nothing here checks the "#rrggbb" form, so a bad value only
     * shows up when a caller parses it.
     */
    private String startColor;
    private String centerColor;
    private String endColor;
    /**
     * Spelt toolrbar in the field, getter and setter, so any code mapping by name must use that
     * exact spelling.
     */
    private String toolrbar;
    /**
     * An int rather than a boolean, and the class gives no meaning to its values.
     */
    private int isShow;

    /**
     * Arguments follow field order, with the three colours between verUrl and toolrbar. Many
     * String parameters sit in a row, so swapping two of them still compiles.
     */
    public ThemeEntity(String themeId, String bgUrl, String btUrl, String verUrl, String startColor, String centerColor, String endColor, String toolrbar, int isShow) {
        this.themeId = themeId;
        this.bgUrl = bgUrl;
        this.btUrl = btUrl;
        this.verUrl = verUrl;
        this.startColor = startColor;
        this.centerColor = centerColor;
        this.endColor = endColor;
        this.toolrbar = toolrbar;
        this.isShow = isShow;
    }

    public ThemeEntity() {
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getBtUrl() {
        return btUrl;
    }

    public void setBtUrl(String btUrl) {
        this.btUrl = btUrl;
    }

    public String getVerUrl() {
        return verUrl;
    }

    public void setVerUrl(String verUrl) {
        this.verUrl = verUrl;
    }

    public String getStartColor() {
        return startColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public String getCenterColor() {
        return centerColor;
    }

    public void setCenterColor(String centerColor) {
        this.centerColor = centerColor;
    }

    public String getEndColor() {
        return endColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public String getToolrbar() {
        return toolrbar;
    }

    public void setToolrbar(String toolrbar) {
        this.toolrbar = toolrbar;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
