package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time as the home screen shows it.
 */
public class TimeUtils {

    /** Hour of now, two digits, 24-hour clock, e.g. "09". */
    public static String getHour() {
        return format("HH");
    }

    /** Minute of now, two digits, e.g. "05". */
    public static String getMinute() {
        return format("mm");
    }

    /** Date of now, e.g. "Wed, 16 Dec". */
    public static String getDate() {
        return format("EEE, dd MMM");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
