/*
 * Mutable holder filled field by field through setters, since it has only the default constructor.
 */
package com.lantevel.quasavel.entity;

/**
 * What the missed-call and after-call screen shows about the caller. contactsId is -1 unless the
 * number belongs to a contact.
 */
public class UnHookCallEntity {

    private String name;
    private String type;
    /**
     * Starts at -1 on every new instance until setContactsId overwrites it.
     */
    private long contactsId = -1;
    private String belongArea;
    /**
     * Kept as a string, so the class does no number check, and a caller doing arithmetic must
     * parse it first.
     */
    private String reportCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public String getBelongArea() {
        return belongArea;
    }

    public void setBelongArea(String belongArea) {
        this.belongArea = belongArea;
    }

    public String getReportCount() {
        return reportCount;
    }

    public void setReportCount(String reportCount) {
        this.reportCount = reportCount;
    }
}
