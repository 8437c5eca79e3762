/*
 * Builds two custom-layout notifications that open MainActivity, one for the blocked count and one
 * for missed calls. Both read their counts from SettingsHelper and fill a RemoteViews. Above Jelly
 * Bean the RemoteViews becomes the big content view; otherwise it is the normal content. Each
 * posts under a fixed id, so a new one replaces the previous notification of its kind instead of
 * stacking.
 */
package app.quasavel.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.lantevel.quasavel.ui.activity.MainActivity;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

public class NotificationHelper {
    /**
     * Kept in a static field but fetched again on every call, so neither method needs prior setup.
     */
    private static NotificationManager notificationManager;

    public static void showBlockedNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.mipmap.small_icon_noti);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_blocked_record);
        // The count is formatted into R.string.blocked_record and rendered as HTML, so that string
        // may carry markup around the number.
        remoteViews.setTextViewText(R.id.tv_number, Html.fromHtml(String.format(context.getString(R.string.blocked_record), "" + SettingsHelper.getBlockedNotificationCount(context))));
        // SDK_INT above JELLY_BEAN means API 17 and up use the big content view, while API 16 and
        // below use setContent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setCustomBigContentView(remoteViews);
        } else {
            mBuilder.setContent(remoteViews);
        }
        Notification notification = mBuilder.build();
        // Auto-cancel removes the notification once its content intent is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("BLOCKED_NOTIFICATION", "NOTIFY_COUNT");
        // The request code is 11<<8|1 = 2817 and the notify id is 10<<8|1 = 2561. The missed-call
        // notification uses 3329 and 3073. The two kinds therefore keep separate PendingIntents
        // and separate notification slots, and FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 11 << 8 | 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(10 << 8 | 1, notification);
    }

    /**
     * 显示错过电话通知
     *
     * @param context
     */
    public static void showMissedCallNotification(Context context,
                                                  String incomingNumber, String displayName) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.mipmap.small_icon_noti);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_blocked_record_call);
        // With one missed contact or none, the line shows the display name, or the raw number if
        // the name is null or empty. With more, it shows the count formatted into
        // R.string.missed_record, so 3 contacts becomes "3".
        if (SettingsHelper.getMissedContactsCount(context) <= 1) {
            if (Check.isEmpty(displayName) || displayName.equals("")) {
                remoteViews.setTextViewText(R.id.tv_number, incomingNumber);
            } else {
                remoteViews.setTextViewText(R.id.tv_number, displayName);
            }
        } else {
            remoteViews.setTextViewText(R.id.tv_number, Html.fromHtml(String.format(context.getString(R.string.missed_record), "" + SettingsHelper.getMissedContactsCount(context))));
        }
        // The second line always shows the total missed call count followed by the
        // R.string.missed_count label.
        remoteViews.setTextViewText(R.id.tv_count, SettingsHelper.getMissedCallCount(context) + " " + context.getString(R.string.missed_count));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setCustomBigContentView(remoteViews);
        } else {
            mBuilder.setContent(remoteViews);
        }
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("MISSED_CALL", "NOTIFICATION");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 13 << 8 | 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(12 << 8 | 1, notification);
    }
}
