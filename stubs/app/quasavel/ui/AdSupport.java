// Part of the stand-in for the ad SDK (see AdManager): a screen says whether it allows
// full-screen ads.
package app.quasavel.ui;

public interface AdSupport {
    boolean isFullAdEnabled();
}
