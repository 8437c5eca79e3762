/*
 * Plain holder for a tracked key's value, change count and timestamp; id has only a getter here,
 * and timestamp can be set but not read back through this class.
 */
package app.quasavel.ui;

/**
 * The current value of one tracked key (see AbstractUpdateTracker): how often it changed and when.
 */
public class CurrentRecord {
    private Long id;
    private String value;
    private int count;
    private long timestamp;

    public Long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
