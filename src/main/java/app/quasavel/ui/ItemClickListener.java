/*
 * Callback the list adapters use to report a tapped row's item and its position.
 */
package app.quasavel.ui;

/**
 * item 点击接口
 */
public interface ItemClickListener<T> {
    void onItemClick(T t, int position);
}
