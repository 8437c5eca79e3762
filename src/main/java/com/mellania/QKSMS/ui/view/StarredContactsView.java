/*
 * Lists starred phone contacts below the recipients field and hides itself once that field has
 * text. init stores both views and must run before refresh, which rebuilds the rows from a fresh
 * query each time. Tapping a row fills the recipients field, rebuilds the list (which then
 * empties) and moves focus to the message.
 */
package com.mellania.QKSMS.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stools.bluecallblocker.R;

/**
 * The starred contacts, offered as recipients while no recipient is entered.
 */
public class StarredContactsView extends LinearLayout {
    private AutoCompleteContactView recipientsView;
    private ComposeView composeView;

    public StarredContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(AutoCompleteContactView recipientsView, ComposeView composeView) {
        this.recipientsView = recipientsView;
        this.composeView = composeView;
        refresh();
    }

    public void refresh() {
        removeAllViews();
        // No query runs while the field has text, so the list stays empty; otherwise the rows come
        // sorted by display name.
        Cursor cursor = recipientsView.length() > 0 ? null : getContext().getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, Phone.STARRED + "=1", null, Phone.DISPLAY_NAME);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    addContact(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        // A null cursor or no starred contacts leaves no children, so the view is gone rather than
        // an empty block.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void addContact(String name, final String number) {
        TextView item = new TextView(getContext());
        item.setText(name + "  " + number);
        item.setTextColor(getResources().getColor(R.color.title_color));
        // 12 dp in pixels: at density 2.0 that is 24.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing separator lets the next typed number start a new token.
                recipientsView.setText(number + ", ");
                recipientsView.setSelection(recipientsView.length());
                refresh();
                composeView.resetCompose();
            }
        });
        addView(item);
    }
}
