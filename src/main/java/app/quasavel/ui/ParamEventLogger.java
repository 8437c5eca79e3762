/*
 * Declares four analytics hooks that differ in how the value is passed: as a string, as a string
 * or long under a named parameter, or as a bare long.
 */
package app.quasavel.ui;

/**
 * Analytics that take an event with named parameters.
 */
public abstract class ParamEventLogger {
    public abstract void logEvent(String event, String value);

    public abstract void logEventWithParam(String event, String param, String value);

    public abstract void logEventWithLong(String event, String param, long value);

    public abstract void logEventWithValue(String event, long value);
}
