// Part of the stand-in for the ad SDK (see AdManager): a loaded ad; the stand-in loads none.
package app.quasavel.ui;

public interface AdItem {
    int getType();
}
