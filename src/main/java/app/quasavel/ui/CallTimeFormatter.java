/*
 * Turns the gap between two millisecond timestamps into an English "Last call" phrase using only
 * its largest whole unit, with seven days or more shown as a week.
 */
package app.quasavel.ui;

/**
 * 获取最后一次拨打距离现在的时间
 */
public class CallTimeFormatter {

    /**
     * @return 距离上次通话时间的描述文本
     */
    public static String formatElapsedTime(long startTime, long stopTime) {
        String textValue = "";
        try {
            long different = stopTime - startTime;

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Each step takes whole units and keeps the remainder: 90,061,000 ms splits into 1
            // day, 1 hour, 1 minute and 1 second, and yields "Last call 1 day ago".
            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

            if (elapsedDays == 0 && elapsedHours == 0 && elapsedMinutes < 1) {
                textValue = "Last call " + String.valueOf(elapsedSeconds) + " seconds ago";
            } else if (elapsedDays == 0 && elapsedHours == 0 && elapsedMinutes >= 1) {
                textValue = "Last call " + String.valueOf(elapsedMinutes) + " minutes ago";
            } else if (elapsedDays == 0 && elapsedHours >= 1) {
                textValue = "Last call " + String.valueOf(elapsedHours) + " hour ago";
            } else if (elapsedDays > 0 && elapsedDays < 7) {
                textValue = "Last call " + String.valueOf(elapsedDays) + " day ago";
            } else if (elapsedDays >= 7) {
                textValue = "Last call a week ago";
            } else {
                textValue = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return textValue;
    }
}
