/*
 * Base RecyclerView adapter that keeps a cursor and a map of selected items keyed by id.
 * changeCursor swaps the cursor, notifies the list and closes the cursor it replaced; the item
 * count comes from the cursor while it is open. select, deselect, toggleSelection and
 * clearSelection change the map, redraw the list and report to the SelectionListener. The
 * selectionMode flag is set separately and decides whether clearSelection acts and whether
 * subclasses show selection icons.
 */
package app.quasavel.ui;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.List;

public abstract class SelectableCursorAdapter<VH extends RecyclerView.ViewHolder, DataType> extends RecyclerView.Adapter<VH> {

    /**
     * Maps an id to its item; for conversations the id is the thread id.
     */
    protected HashMap<Long, DataType> selectedItems = new HashMap<>();
    protected Cursor mCursor;
    protected ItemClickListener<DataType> itemClickListener;
    protected SelectionListener selectionListener;
    protected BaseActivity activity;
    /**
     * Changed only by setSelectionMode, never by select or deselect.
     */
    private boolean selectionMode;

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public SelectableCursorAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setItemClickListener(ItemClickListener<DataType> listener) {
        this.itemClickListener = listener;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * The replaced cursor is closed here. Passing the current cursor again closes nothing, because
     * swapCursor then returns null.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    private Cursor swapCursor(Cursor newCursor) {
        if (mCursor == newCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        mCursor = newCursor;
        // Swapping in null notifies as well, so the list drops its rows at once.
        notifyDataSetChanged();

        return oldCursor;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Drops the reference without closing the cursor, so closing it is left to any other holder.
     */
    public void releaseCursor() {
        if (null != mCursor) {
            mCursor = null;
        }
    }

    public int getCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public HashMap<Long, DataType> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Does nothing unless selection mode is on. With notify false the map is cleared without
     * telling the listener.
     */
    public void clearSelection(boolean notify) {
        if (isSelectionMode()) {
            selectedItems.clear();
            notifyDataSetChanged();
            if (notify && selectionListener != null) {
                selectionListener.onSelectionModeChanged(false);
            }
        }
    }

    public boolean isSelected(long id) {
        return selectedItems.containsKey(id);
    }

    /**
     * Ignores an id that is already selected. The listener hears onSelectionModeChanged(true) only
     * when this call creates the first entry, going from 0 to 1 selected.
     */
    public void select(long id, DataType type) {
        if (!selectedItems.containsKey(id)) {
            selectedItems.put(id, type);
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onItemSelected(id);
                if (selectedItems.size() == 1) {
                    selectionListener.onSelectionModeChanged(true);
                }
            }
        }
    }

    /**
     * Reports only onItemDeselected, even when the last item is removed; the change of mode to
     * false is sent by clearSelection.
     */
    public void deselect(long id) {
        if (selectedItems.containsKey(id)) {
            selectedItems.remove(id);
            notifyDataSetChanged();

            if (selectionListener != null) {
                selectionListener.onItemDeselected(id);
            }
        }
    }

    public void toggleSelection(long id, DataType type) {
        if (isSelected(id)) {
            deselect(id);
        } else {
            select(id, type);
        }
    }

    /**
     * List indexes are used as adapter positions for notifyItemChanged. Selecting overwrites
     * existing entries and redraws every row; deselecting redraws only rows that were selected.
     * The listener is told nothing in either case.
     */
    public void setSelectionForItems(List<Conversation> items, boolean selected) {
        if (selected) {
            for (int i = 0; i < items.size(); i++) {
                Conversation conversation = items.get(i);
                selectedItems.put(conversation.getThreadId(), (DataType)conversation);
                notifyItemChanged(i);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                Conversation conversation = items.get(i);
                if (selectedItems.containsKey(conversation.getThreadId())) {
                    selectedItems.remove(conversation.getThreadId());
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * A closed or null cursor counts as empty.
     */
    @Override
    public int getItemCount() {
        return CursorUtils.isCursorOpen(mCursor) ? mCursor.getCount() : 0;
    }

    public interface ItemClickListener<T> {
        void onItemClick(T item, View rootView) ;
        void onItemLongClick(T item, View rootView) ;
    }

    public interface SelectionListener {
        void onItemSelected(long id);
        void onItemDeselected(long id);
        void onSelectionModeChanged(boolean inSelectionMode);
    }
}
