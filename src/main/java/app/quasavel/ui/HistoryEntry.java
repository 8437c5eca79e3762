/*
 * Holds one key change in plain mutable fields filled through setters. Only key is also public,
 * and recordId is a boxed Long that stays null until it is set.
 */
package app.quasavel.ui;

/**
 * One change of a tracked key (see AbstractUpdateTracker): the value before and after.
 */
public class HistoryEntry {
    public String key;
    private String value;
    private String oldValue;
    private Long recordId;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }
}
