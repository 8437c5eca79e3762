/*
 * Holds one timestamp as a string, so callers must parse it to a number before comparing times.
 */
package com.lantevel.quasavel.entity;

/**
 * The number server's clock, as server_time.php answers it: Unix seconds as text.
 */
public class ServiceTimeEntity {

    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
