/*
 * Holds the list of ThemeEntity objects from the data array; data stays null until something sets
 * it.
 */
package com.lantevel.quasavel.entity.theme;

import java.util.List;

/**
 * The body of call_list.json: {"data":[theme, ...]}.
 */
public class ThemeSet {

    private List<ThemeEntity> data;

    public List<ThemeEntity> getData() {
        return data;
    }

    public void setData(List<ThemeEntity> data) {
        this.data = data;
    }
}
