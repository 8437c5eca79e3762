/*
 * Mutable bean for one recording entry: number, contact name, start time, duration, file size and
 * a type string. It can be built empty and filled by setters, or filled at once by the
 * seven-argument constructor.
 */
package com.lantevel.quasavel.entity;

public class RecordEntity {
    /**
     * Boxed Long, so it can be null when no id has been assigned; the two time fields are
     * primitives and default to 0.
     */
    private Long id;
    private String telNumber;
    private String contactName;
    private long recordStartTime;
    private long recordDurationTime;
    private String fileSize;
    private String type;

    /**
     * Assigns the arguments in the order given, with no checks, so null strings are stored as they
     * are.
     */
    public RecordEntity(Long id, String telNumber, String contactName, long recordStartTime, long recordDurationTime, String fileSize,String type) {
        this.id = id;
        this.telNumber = telNumber;
        this.contactName = contactName;
        this.recordStartTime = recordStartTime;
        this.recordDurationTime = recordDurationTime;
        this.fileSize = fileSize;
        this.type = type;
    }

    /**
     * Leaves every reference field null and both times at 0.
     */
    public RecordEntity() {

    }

    @Override
    public String toString() {
        // Prints all seven fields, with string fields in single quotes.
        return "RecordEntity{" +
                "id=" + id +
                ", telNumber='" + telNumber + '\'' +
                ", contactName='" + contactName + '\'' +
                ", recordStartTime=" + recordStartTime +
                ", recordDurationTime=" + recordDurationTime +
                ", fileSize='" + fileSize + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public long getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public long getRecordDurationTime() {
        return recordDurationTime;
    }

    public void setRecordDurationTime(long recordDurationTime) {
        this.recordDurationTime = recordDurationTime;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
