/*
 * Turns epoch-millisecond timestamps into display strings and numbers. It has fixed English
 * patterns for time, date and weekday, and a yyyyMMdd day number. It also has relative labels that
 * give the clock time for today, a yesterday string, a weekday name within seven days, or a full
 * date otherwise. The two relative methods share the same branch order; one of them appends the
 * clock time to its yesterday and weekday labels. Every call builds a fresh SimpleDateFormat, so
 * no formatter state is shared between calls.
 */
package app.quasavel.ui;

import android.content.Context;

import com.stools.bluecallblocker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    public static long toDayNumber(long time) {
        Date date = new Date(time);
        // Formatted in the default time zone and then parsed, so the number equals year*10000 +
        // month*100 + day and later days compare greater; a parse failure leaves 0.
        String dayNumber = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(date);
        long result = 0;
        try {
            result = Integer.parseInt(dayNumber);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(time);
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(time);
    }

    /**
     * The date a conversation list shows: the time today, then yesterday, the weekday, the date.
     */
    public static String formatDate(Context context, long time) {
        // Delegates unchanged, so this overload and formatRelativeTime always return the same
        // string.
        return formatRelativeTime(context, time);
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat("dd MMM, HH:mm", Locale.ENGLISH).format(time);
    }

    public static boolean isSameWeek(long time) {
        Calendar now = Calendar.getInstance(Locale.ENGLISH);
        // Reads the current week-of-year before moving the same calendar to the given time and
        // reading it again.
        int week = now.get(Calendar.WEEK_OF_YEAR);
        now.setTime(new Date(time));
        int weekToday = now.get(Calendar.WEEK_OF_YEAR);
        return weekToday == week;
    }

    public static String formatWeekday(long time) {
        // With Locale.ENGLISH this gives an English abbreviation such as "Mon" whatever the device
        // language.
        return new SimpleDateFormat("EE", Locale.ENGLISH).format(time);
    }

    public static String formatRelativeTime(Context context, long time) {
        // Negative for future times, which still pass the first check below when they fall after
        // todayScope.
        long now = System.currentTimeMillis();
        long duration = now - time;
        // Shifts now into local time with the zone's current offset (DST included), floors it to
        // a day start and shifts back. In UTC+8 at 02:00 local (18:00 UTC the day before), that is
        // 00:00 local of the same day.
        long todayScope = (now + TimeZone.getDefault().getOffset(now)) / (24 * 60 * 60 * 1000)
                * (24 * 60 * 60 * 1000) - TimeZone.getDefault().getOffset(now);
        Date date = new Date(time);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        try {
            // 今天的电话，显示具体时间。
            if (duration < 24 * 60 * 60 * 1000 && time > todayScope) {
                // todayScope is never a full day before now, so a past time after it always has a
                // duration under a day. Unlike the English-fixed patterns above, the relative
                // patterns use the default locale.
                return new SimpleDateFormat("HH:mm").format(date);
            }

            // 一个星期之内，显示周几。
            if (time > todayScope - 24 * 60 * 60 * 1000) {
                // Covers the 24 hours before todayScope. At 15:00, a call at 23:00 the night
                // before gets the yesterday string although only 16 hours have passed.
                return context.getString(R.string.yesterday);
            } else if (duration < 7 * 24 * 60 * 60 * 1000) {
                // Reached only for times before yesterday's start. A call 6 days 23 hours ago gets
                // its weekday from the default-zone calendar, while one 7 days ago falls through
                // to the date.
                switch (c.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        return context.getString(R.string.Sunday);
                    case Calendar.MONDAY:
                        return context.getString(R.string.Monday);
                    case Calendar.TUESDAY:
                        return context.getString(R.string.Tuesday);
                    case Calendar.WEDNESDAY:
                        return context.getString(R.string.Wednesday);
                    case Calendar.THURSDAY:
                        return context.getString(R.string.Thursday);
                    case Calendar.FRIDAY:
                        return context.getString(R.string.Friday);
                    case Calendar.SATURDAY:
                        return context.getString(R.string.Saturday);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing string resource, falls through to the full date
            // instead of failing the call.
            e.printStackTrace();
        }

        // 其它显示日期。
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    /**
     * Uses the same thresholds as formatRelativeTime. The yesterday and weekday branches put HH:mm
     * directly after the label with no separator, so Monday at 14:05 gives the Monday string
     * followed by "14:05".
     */
    public static String formatRelativeDateTime(Context context, long time) {

        long now = System.currentTimeMillis();
        long duration = now - time;
        // Computed exactly as in formatRelativeTime, so both methods agree on where today begins.
        long todayScope = (now + TimeZone.getDefault().getOffset(now)) / (24 * 60 * 60 * 1000)
                * (24 * 60 * 60 * 1000) - TimeZone.getDefault().getOffset(now);
        Date date = new Date(time);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        try {
            // 今天的电话，显示具体时间。
            if (duration < 24 * 60 * 60 * 1000 && time > todayScope) {
                return new SimpleDateFormat("HH:mm").format(date);
            }

            // 一个星期之内，显示周几。
            if (time > todayScope - 24 * 60 * 60 * 1000) {
                return context.getString(R.string.yesterday) + new SimpleDateFormat("HH:mm").format(date);
            } else if (duration < 7 * 24 * 60 * 60 * 1000) {
                switch (c.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        return context.getString(R.string.Sunday)
                                + new SimpleDateFormat("HH:mm").format(date);
                    case Calendar.MONDAY:
                        return context.getString(R.string.Monday)
                                + new SimpleDateFormat("HH:mm").format(date);
                    case Calendar.TUESDAY:
                        return context.getString(R.string.Tuesday)
                                + new SimpleDateFormat("HH:mm").format(date);
                    case Calendar.WEDNESDAY:
                        return context.getString(R.string.Wednesday)
                                + new SimpleDateFormat("HH:mm").format(date);
                    case Calendar.THURSDAY:
                        return context.getString(R.string.Thursday)
                                + new SimpleDateFormat("HH:mm").format(date);
                    case Calendar.FRIDAY:
                        return context.getString(R.string.Friday)
                                + new SimpleDateFormat("HH:mm").format(date);
                    case Calendar.SATURDAY:
                        return context.getString(R.string.Saturday)
                                + new SimpleDateFormat("HH:mm").format(date);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 其它显示日期。
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }
}
