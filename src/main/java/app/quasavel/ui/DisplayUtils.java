/*
 * Converts between dp and pixels using the display density of the given context, rounding to the
 * nearest whole value. It also starts system screens by building an Intent and passing it straight
 * to startActivity. No method keeps state; each reads what it needs from the context it is given.
 * Only rateApp catches a missing target activity; the other methods let startActivity's exception
 * reach the caller.
 */
package app.quasavel.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lantevel.quasavel.entity.ContactsEntity;

/**
 * Unit conversions and the system screens the app hands off to: calling, adding and editing a
 * contact, and the store page.
 */
public class DisplayUtils {

    /**
     * Adding 0.5 before the int cast rounds to nearest: 3 dp at density 2.625 is 7.875, plus 0.5
     * is 8.375, cast to 8 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The inverse, rounded the same way: 100 px at density 2.625 is about 38.1 and gives 38 dp, so
     * a round trip can drift by a pixel.
     */
    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Calls the number at once (ACTION_CALL, needs CALL_PHONE). NEW_TASK lets a non-Activity
     * context start it.
     */
    public static void callNumber(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the system screen for a new contact with the number filled in.
     */
    public static void addContact(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        context.startActivity(intent);
    }

    /**
     * Opens the system editor for the contact with the entity's id.
     */
    public static void editContact(Context context, ContactsEntity contact) {
        // The entity's id is appended to Contacts.CONTENT_URI, so get_id must hold an id from that
        // table.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.get_id());
        context.startActivity(new Intent(Intent.ACTION_EDIT, uri));
    }

    /**
     * Opens the package's store page, in the web browser when no store app is installed.
     */
    public static void rateApp(Context context, String packageName) {
        try {
            // When no app handles the market scheme, startActivity throws
            // ActivityNotFoundException and the catch opens the web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
