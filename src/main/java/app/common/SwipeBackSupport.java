/*
 * Lets a screen report whether a swipe from its edge may close it.
 */
package app.common;

/**
 * A screen that may be closed with a swipe from its edge.
 */
public interface SwipeBackSupport {
    boolean isSwipeBackEnabled();
}
