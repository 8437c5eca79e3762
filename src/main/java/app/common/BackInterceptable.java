/*
 * Lets a screen report whether it consumes the back key itself.
 */
package app.common;

/**
 * A screen that may swallow the back key.
 */
public interface BackInterceptable {
    boolean isInterceptBack();
}
