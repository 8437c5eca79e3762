/*
 * Wraps the theme list under data. The list stays null when nothing sets it, so a reader must
 * check before iterating.
 */
package com.lantevel.quasavel.entity.theme;

import java.util.List;

/**
 * The body of screen_list.json: {"data":[lock-screen theme, ...]}.
 */
public class LockScreenThemeSet {

    private List<LockScreenThemeEntity> data;

    public List<LockScreenThemeEntity> getData() {
        return data;
    }

    public void setData(List<LockScreenThemeEntity> data) {
        this.data = data;
    }
}
