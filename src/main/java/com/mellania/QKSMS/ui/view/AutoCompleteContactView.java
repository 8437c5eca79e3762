/*
 * Turns typed text into contact suggestions and the field's text into recipients. The adapter
 * starts with no cursor; each typed constraint runs a filtered phone query whose rows show name
 * and number, and the string converter makes a chosen row enter the field as its number.
 * getRecipients later reads the field's text, whether typed or chosen, and splits it into numbers.
 */
package com.mellania.QKSMS.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;
import java.util.List;

import app.quasavel.ui.PhoneNumberInfo;
import app.quasavel.ui.Recipient;

/**
 * Recipients field: numbers separated by commas; typing suggests contacts, and a picked contact
 * enters as its number.
 */
public class AutoCompleteContactView extends MultiAutoCompleteTextView implements AdapterView.OnItemClickListener {
    /**
     * _ID is here because a cursor adapter needs an _id column; the order of these columns fixes
     * index 2 as the number used below.
     */
    private static final String[] PROJECTION = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER};

    public AutoCompleteContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new CommaTokenizer());
        // A threshold of 1 starts the query from the first typed character.
        setThreshold(1);
        final Context appContext = context.getApplicationContext();
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_2, null,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Uri.encode keeps spaces, slashes or a leading plus in the constraint from
                // breaking the filter path.
                Uri uri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(String.valueOf(constraint)));
                return appContext.getContentResolver().query(uri, PROJECTION, null, null, null);
            }
        });
        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                // Index 2 is Phone.NUMBER in PROJECTION, so a chosen row enters as its number, not
                // its name.
                return cursor.getString(2);
            }
        });
        setAdapter(adapter);
    }

    public Recipient[] getRecipients() {
        List<Recipient> recipients = new ArrayList<>();
        // Commas and semicolons both split, and blank tokens are skipped: "555, ;556" gives the
        // tokens "555", " " and "556", so two recipients.
        for (String token : getText().toString().split("[,;]")) {
            String number = token.trim();
            if (!TextUtils.isEmpty(number)) {
                recipients.add(new Recipient(PhoneNumberInfo.parse(number, true)));
            }
        }
        return recipients.toArray(new Recipient[0]);
    }

    /**
     * After a suggestion is taken, typing goes on behind it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setSelection(length());
    }
}
