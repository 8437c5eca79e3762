/*
 * Mutable theme record whose first three fields come from the list JSON and whose other three
 * track selection and download on the screen.
 */
package com.lantevel.quasavel.entity.theme;

/**
 * One lock-screen theme from screen_list.json (themeId, bgUrl, verUrl), plus the download state the
 * list keeps: the position it was picked at (-1 until picked), the progress (0..10000) and the
 * downloaded file's length.
 */
public class LockScreenThemeEntity {

    private String themeId;
    private String bgUrl;
    private String verUrl;
    private int selectPosition;
    /**
     * Stored as a whole number out of 10000, so 5000 means half done. The setter doesn't check the
     * range.
     */
    private int percent;
    /**
     * Stays 0 until set.
     */
    private long totalLength;

    /**
     * Gson calls this too, so a theme read from JSON starts unpicked.
     */
    public LockScreenThemeEntity() {
        // Without this line, selectPosition would default to 0 and every new theme would look
        // picked at position 0.
        selectPosition = -1;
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

    public String getVerUrl() {
        return verUrl;
    }

    public void setVerUrl(String verUrl) {
        this.verUrl = verUrl;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }
}
