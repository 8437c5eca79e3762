/*
 * Mutable record of one blocked call: id, number and block time, plus a selection flag for list
 * screens.
 */
package com.lantevel.quasavel.entity;

/**
 * One blocked call, stored in the BLOCK_RECORD_ENTITY table. select is screen state only and is
 * not stored.
 */
public class BlockRecordEntity {

    /**
     * Boxed, so a record that has no id yet can carry null.
     */
    private Long id;
    private String phoneNumber;
    private long blockTime;
    /**
     * Neither constructor sets it, so every new instance starts unselected.
     */
    private boolean select;

    public BlockRecordEntity(Long id, String phoneNumber, long blockTime) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.blockTime = blockTime;
    }

    public BlockRecordEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
