// Part of the stand-in for the ad SDK (see AdManager): the stand-in loads no ad, so no listener
// is ever called.
package app.quasavel.ui;

public interface AdListener {
    void onAdLoaded(AdItem adItem, int slot);
}
