/*
 * Plain mutable holder of three strings for one country entry, with no checks on their format.
 */
package com.lantevel.quasavel.entity;

/**
 * One entry of raw/countrycodenew: country name, dialling code and ISO code.
 */
public class EZCountryCode {

    private String country_name;
    /**
     * Kept as text, so any leading characters or zeros in the code survive as given.
     */
    private String country_code;
    private String iso_code;

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getIso_code() {
        return iso_code;
    }

    public void setIso_code(String iso_code) {
        this.iso_code = iso_code;
    }
}
