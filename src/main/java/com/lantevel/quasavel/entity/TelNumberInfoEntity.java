/*
 * Mutable bean holding the fields of a phone-number lookup result: status, names, address,
 * operator, number forms, labels, area, report count, country and two error-log counters. It has
 * only the default constructor, no toString and no id field, so every value arrives through
 * setters. Reference fields stay null and ints stay 0 until set.
 */
package com.lantevel.quasavel.entity;

public class TelNumberInfoEntity {

    /**
     * Primitive, so an unset status reads as 0 and cannot be told apart from an explicit 0.
     */
    private int status;
    private String t_p;
    private String type;
    private String name;
    private String avatar;
    private String address;
    private String operator;
    private String tel_number;
    private String type_label;
    private String belong_area;
    private String report_count;
    /**
     * The two error-log counters are primitive ints and default to 0. The string fields default to
     * null, so callers formatting them must allow for null.
     */
    private int area_error_log;
    private String old_tel_number;
    private int faild_error_log;
    private String format_tel_number;
    private String country;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getT_p() {
        return t_p;
    }

    public void setT_p(String t_p) {
        this.t_p = t_p;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Returns the number exactly as last set. The old and formatted number forms are stored
     * separately and are never derived from it here.
     */
    public String getTel_number() {
        return tel_number;
    }

    public void setTel_number(String tel_number) {
        this.tel_number = tel_number;
    }

    public String getType_label() {
        return type_label;
    }

    public void setType_label(String type_label) {
        this.type_label = type_label;
    }

    public String getBelong_area() {
        return belong_area;
    }

    public void setBelong_area(String belong_area) {
        this.belong_area = belong_area;
    }

    public String getReport_count() {
        return report_count;
    }

    public void setReport_count(String report_count) {
        this.report_count = report_count;
    }

    public int getArea_error_log() {
        return area_error_log;
    }

    public void setArea_error_log(int area_error_log) {
        this.area_error_log = area_error_log;
    }

    public String getOld_tel_number() {
        return old_tel_number;
    }

    public void setOld_tel_number(String old_tel_number) {
        this.old_tel_number = old_tel_number;
    }

    public int getFaild_error_log() {
        return faild_error_log;
    }

    public void setFaild_error_log(int faild_error_log) {
        this.faild_error_log = faild_error_log;
    }

    public String getFormat_tel_number() {
        return format_tel_number;
    }

    public void setFormat_tel_number(String format_tel_number) {
        this.format_tel_number = format_tel_number;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
