/*
 * Mutable contact record with no constructor, holding text fields plus selection and view-type
 * state for lists.
 */
package com.lantevel.quasavel.entity;

import android.net.Uri;

import java.io.Serializable;

/**
 * One contact as the screens show it. phone, type and block may hold ";"-joined lists, one part
 * per number. _id is -1 for a number that belongs to no contact. Serializable because it travels
 * in an intent extra, so the avatar Uri is kept as its string.
 */
public class ContactsEntity implements Serializable {

    /**
     * Starts at -1 on every new instance, since nothing sets it before set_id.
     */
    private long _id = -1;
    private String name;
    /**
     * With several numbers, phone "123;456" and type "mobile;home" pair their parts by position,
     * so both lists must keep the same order when split or rebuilt.
     */
    private String phone;
    private String type;
    private String block;
    /**
     * Held as a String rather than a Uri, because Uri is not Serializable and would make the whole
     * object fail to serialize.
     */
    private String avatarUri;
    private String pinyin;
    private String firstLetter;
    /**
     * Not transient, so this screen state is serialized along with the rest.
     */
    private boolean select;
    private int viewType;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public Uri getAvatarUri() {
        // Parses on every call, so each call returns a new Uri. Null stays null in both
        // directions.
        return avatarUri == null ? null : Uri.parse(avatarUri);
    }

    public void setAvatarUri(Uri avatarUri) {
        this.avatarUri = avatarUri == null ? null : avatarUri.toString();
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
