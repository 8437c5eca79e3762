/*
 * Callbacks that a side index bar uses to report a touched letter and to toggle its tip.
 */
package app.quasavel.ui;

/**
 * Receives the letter touched on a QuickSideBarView and whether its tip should show.
 */
public interface OnQuickSideBarTouchListener {
    void onTouchLetter(String letter, int position, float y);

    void setTipsShown(boolean shown);
}
