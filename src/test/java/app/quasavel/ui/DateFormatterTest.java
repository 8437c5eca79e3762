/*
 * Checks DateFormatter's day boundaries in UTC and in a zone whose local date differs from the UTC
 * date at that moment, restoring the default zone after each pass.
 */
package app.quasavel.ui;

import android.content.Context;

import com.stools.bluecallblocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    /**
     * A message list date: yesterday means the calendar day before today, not the last 48 hours,
     * and today starts at local midnight, also far from UTC where the UTC day differs right now.
     */
    @Test
    public void yesterdayIsTheDayBeforeToday() {
        Context context = RuntimeEnvironment.getApplication();
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Etc/GMT+12 is UTC-12 and Pacific/Kiritimati is UTC+14. At 03:00 UTC the first reads
        // 15:00 of the previous day, and at 15:00 UTC the second reads 05:00 of the next day, so
        // the second pass always runs on a date other than UTC's.
        for (String id : new String[] {"UTC", utcHour < 11 ? "Etc/GMT+12" : "Pacific/Kiritimati"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(id));
            try {
                // Calendar.getInstance reads the default zone that was just set, so midnight is
                // local to the zone under test.
                Calendar midnight = Calendar.getInstance();
                midnight.set(Calendar.HOUR_OF_DAY, 0);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                midnight.set(Calendar.MILLISECOND, 0);
                long today = midnight.getTimeInMillis();
                String yesterday = context.getString(R.string.yesterday);
                assertEquals("00:00", DateFormatter.formatDate(context, today + 1000));
                assertEquals(yesterday, DateFormatter.formatDate(context, today - 60 * 1000));
                // 25 hours before midnight falls on the day before yesterday.
                assertNotEquals(yesterday, DateFormatter.formatDate(context, today - 25 * 60 * 60 * 1000));
                assertEquals(yesterday + "23:59", DateFormatter.formatRelativeDateTime(context, today - 60 * 1000));
                assertNotEquals(yesterday + "23:00", DateFormatter.formatRelativeDateTime(context, today - 25 * 60 * 60 * 1000));
            } finally {
                TimeZone.setDefault(zone);
            }
        }
    }
}
