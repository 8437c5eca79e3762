/*
 * Declares a single analytics hook for subclasses to implement.
 */
package app.quasavel.ui;

/**
 * Analytics that take an event with a numeric value.
 */
public abstract class EventLogger {
    public abstract void logEvent(String event, double value);
}
