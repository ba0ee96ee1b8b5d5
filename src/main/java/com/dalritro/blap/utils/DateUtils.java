package com.dalritro.blap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting for cleaning records and music lengths. Durations arrive in seconds (timeParse
 * takes milliseconds); record times are Unix timestamps in seconds as strings.
 */
public class DateUtils {

    /**
     * Whole minutes of a duration in seconds, e.g. 125 gives "2".
     */
    public static String toMinute(long seconds) {
        return String.valueOf(seconds / 60);
    }

    /**
     * A duration in seconds as mm:ss, e.g. 75 gives "01:15".
     */
    public static String toMSs(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A duration in milliseconds as mm:ss.
     */
    public static String timeParse(long millis) {
        return toMSs((int) (millis / 1000));
    }

    /**
     * Time of day (HH:mm) of a timestamp in seconds.
     */
    public static String getStrTime10(String seconds) {
        return format("HH:mm", seconds);
    }

    /**
     * Day (yyyy-MM-dd) of a timestamp in seconds.
     */
    public static String getStrTime11(String seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    private static String format(String pattern, String seconds) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
