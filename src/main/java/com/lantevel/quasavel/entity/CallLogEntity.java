/*
 * Mutable bean for one call-log row with its contact details, selection and block flags, and a
 * view type. Its natural order puts newer dates first, so sorting a list with Collections.sort
 * gives newest-to-oldest order.
 */
package com.lantevel.quasavel.entity;

import android.net.Uri;

public class CallLogEntity implements Comparable<CallLogEntity> {

    private String _id;
    private String name;
    private String number;
    private int type;
    private long date;
    private long duration;

    /**
     * Unlike the fields above, these are extra values attached to the row for display and
     * selection. Reference fields default to null, numbers to 0 and select to false until set.
     */
    private int number_type;
    private String number_label;
    private String location;
    private Uri avatarUri;
    private long contactId;
    private boolean select;
    private String block;
    private int viewType;
    /**
     * Starts as an empty string rather than null, so getCallLogCount returns "" until a value is
     * set.
     */
    private String callLogCount = "";

    @Override
    public String toString() {
        // Lists every field, including null references, which print as "null".
        return "CallLogEntity{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", type=" + type +
                ", date=" + date +
                ", duration=" + duration +
                ", number_type=" + number_type +
                ", number_label='" + number_label + '\'' +
                ", location='" + location + '\'' +
                ", avatarUri=" + avatarUri +
                ", contactId=" + contactId +
                ", select=" + select +
                ", block='" + block + '\'' +
                ", viewType=" + viewType +
                ", callLogCount='" + callLogCount + '\'' +
                '}';
    }

    public String getCallLogCount() {
        return callLogCount;
    }

    public void setCallLogCount(String callLogCount) {
        this.callLogCount = callLogCount;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    /**
     * Selection state, kept on the bean so it stays with the row through a sort.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getNumber_type() {
        return number_type;
    }

    public void setNumber_type(int number_type) {
        this.number_type = number_type;
    }

    public String getNumber_label() {
        return number_label;
    }

    public void setNumber_label(String number_label) {
        this.number_label = number_label;
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    public void setAvatarUri(Uri avatarUri) {
        this.avatarUri = avatarUri;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Descending by date: for dates 2000 and 1000, comparing 2000 to 1000 gives -1, so 2000 sorts
     * first. Equal dates give 0, so a stable sort keeps their original relative order.
     */
    @Override
    public int compareTo(CallLogEntity another) {
        if (another != null) {
            if (date == another.getDate()) {
                return 0;
            } else if (date > another.getDate()) {
                return -1;
            } else {
                return 1;
            }
        }
        // A null argument gives -1, so a non-null entry orders before null; calling with null does
        // not throw.
        return -1;
    }
}
