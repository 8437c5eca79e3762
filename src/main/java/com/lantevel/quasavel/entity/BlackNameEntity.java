/*
 * Mutable holder for a blacklisted number: the id, the linked contact id, the number, a display
 * name and a type string.
 */
package com.lantevel.quasavel.entity;

/**
 * One blacklisted number, stored in the BLACK_NAME_ENTITY table. contactsId is -1 for a number
 * that belongs to no contact.
 */
public class BlackNameEntity {

    /**
     * Boxed Long, so it can be null for an entity that has no id yet.
     */
    private Long id;
    /**
     * The -1 default holds only for the no-arg constructor. The full constructor stores whatever
     * contactsId is passed.
     */
    private long contactsId = -1;
    private String phoneNumber;
    private String name;
    private String type;

    /**
     * Sets every field in declaration order.
     */
    public BlackNameEntity(Long id, long contactsId, String phoneNumber, String name, String type) {
        this.id = id;
        this.contactsId = contactsId;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.type = type;
    }

    public BlackNameEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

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
}
