/*
 * Mutable bean for one phone-lookup result. It carries the same fields as TelNumberInfoEntity plus
 * id, contactsId and tag. There are three ways to build it: the empty constructor with setters, a
 * nineteen-argument constructor that includes status, and an eighteen-argument constructor without
 * status. The beans are plain holders, so nothing validates or normalises values on the way in or
 * out.
 */
package com.lantevel.quasavel.entity;

public class SearchPhoneEntity  {

    /**
     * Primitive, so it is 0 whenever the status-less constructor or the empty constructor is used
     * and no setter follows.
     */
    private int status;
    /**
     * Boxed Long that may be null, unlike contactsId below, which is primitive and defaults to 0.
     * Callers unboxing getId() must check for null first.
     */
    private Long id;
    private long contactsId;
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
     * Both error-log counters are primitive ints and default to 0. All the remaining fields here
     * are strings and default to null.
     */
    private int area_error_log;
    private String old_tel_number;
    private int faild_error_log;
    private String format_tel_number;
    private String country;
    /**
     * The only field after country, and shared with neither TelNumberInfoEntity nor the getter
     * block order; its accessors sit at the top of the class.
     */
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Leaves every string and id null, and status, contactsId and both counters at 0.
     */
    public SearchPhoneEntity() {
    }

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

    @Override
    public String toString() {
        // Writes all nineteen fields in declaration order. A null id prints as "null", and string
        // fields are wrapped in single quotes even when null.
        return "SearchPhoneEntity{" +
                "status=" + status +
                ", id=" + id +
                ", contactsId=" + contactsId +
                ", t_p='" + t_p + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", address='" + address + '\'' +
                ", operator='" + operator + '\'' +
                ", tel_number='" + tel_number + '\'' +
                ", type_label='" + type_label + '\'' +
                ", belong_area='" + belong_area + '\'' +
                ", report_count='" + report_count + '\'' +
                ", area_error_log=" + area_error_log +
                ", old_tel_number='" + old_tel_number + '\'' +
                ", faild_error_log=" + faild_error_log +
                ", format_tel_number='" + format_tel_number + '\'' +
                ", country='" + country + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }

    /**
     * Assigns all nineteen arguments straight to fields with no checks. Argument order matches the
     * field declarations, so swapping two adjacent String arguments compiles but stores the values
     * in the wrong fields.
     */
    public SearchPhoneEntity(int status, Long id, long contactsId, String t_p, String type, String name, String avatar, String address, String operator, String tel_number, String type_label, String belong_area, String report_count, int area_error_log, String old_tel_number, int faild_error_log, String format_tel_number, String country, String tag) {
        this.status = status;
        this.id = id;
        this.contactsId = contactsId;
        this.t_p = t_p;
        this.type = type;
        this.name = name;
        this.avatar = avatar;
        this.address = address;
        this.operator = operator;
        this.tel_number = tel_number;
        this.type_label = type_label;
        this.belong_area = belong_area;
        this.report_count = report_count;
        this.area_error_log = area_error_log;
        this.old_tel_number = old_tel_number;
        this.faild_error_log = faild_error_log;
        this.format_tel_number = format_tel_number;
        this.country = country;
        this.tag = tag;
    }

    /**
     * Same as the nineteen-argument constructor but without status, which therefore stays at its
     * default 0.
     */
    public SearchPhoneEntity(Long id, long contactsId, String t_p, String type, String name, String avatar, String address, String operator, String tel_number, String type_label, String belong_area, String report_count, int area_error_log, String old_tel_number, int faild_error_log, String format_tel_number, String country, String tag) {
        this.id = id;
        this.contactsId = contactsId;
        this.t_p = t_p;
        this.type = type;
        this.name = name;
        this.avatar = avatar;
        this.address = address;
        this.operator = operator;
        this.tel_number = tel_number;
        this.type_label = type_label;
        this.belong_area = belong_area;
        this.report_count = report_count;
        this.area_error_log = area_error_log;
        this.old_tel_number = old_tel_number;
        this.faild_error_log = faild_error_log;
        this.format_tel_number = format_tel_number;
        this.country = country;
        this.tag = tag;
    }

    /**
     * contactsId cannot be null; 0 is what an unset value reads as.
     */
    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
