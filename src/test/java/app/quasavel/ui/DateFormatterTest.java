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

    /** A message list date: yesterday means the calendar day before today, not the last 48 hours. */
    @Test
    public void yesterdayIsTheDayBeforeToday() {
        Context context = RuntimeEnvironment.getApplication();
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            long today = midnight.getTimeInMillis();
            String yesterday = context.getString(R.string.yesterday);
            assertEquals(yesterday, DateFormatter.formatDate(context, today - 60 * 1000));
            assertNotEquals(yesterday, DateFormatter.formatDate(context, today - 25 * 60 * 60 * 1000));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
