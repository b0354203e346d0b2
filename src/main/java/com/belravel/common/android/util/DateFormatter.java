package com.belravel.common.android.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Parses the feeds' ISO 8601 times and formats dates and times for display, in the device's time
 * zone and locale.
 */
public class DateFormatter {
    public static final SimpleDateFormat TIME_FORMATTER_TZ = new SimpleDateFormat("h:mm a z");
    public static final SimpleDateFormat DATE_FORMATTER_MONTH_ONLY = new SimpleDateFormat("MMM");
    public static final SimpleDateFormat DATE_FORMATTER_DAY_ONLY = new SimpleDateFormat("d");
    public static final SimpleDateFormat DATE_FORMATTER_WEEK_TIME_ONLY = new SimpleDateFormat("EEEE h:mm a");

    private static final SimpleDateFormat DATE_SHORT = new SimpleDateFormat("EEE, MMM d");
    private static final SimpleDateFormat DATE_LONG = new SimpleDateFormat("EEEE, MMMM d, yyyy");
    private static final SimpleDateFormat TIME_SHORT = new SimpleDateFormat("h:mm a");

    /** An ISO 8601 time whose zone offset has a colon, "+01:00". */
    private static final Pattern ZONE_WITH_COLON = Pattern.compile(".*T.*[+-]\\d\\d:\\d\\d$");

    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"};

    /**
     * Parses e.g. "2024-03-05T19:30:00Z", "2024-03-05T19:30:00.000-05:00" or "2024-03-05". A time
     * without a zone is local time. Null, empty or other text throws.
     */
    public static Date parseIso8601(String text) throws ParseException {
        if (text == null || text.trim().isEmpty()) {
            throw new ParseException("No date", 0);
        }
        String s = text.trim();
        if (s.endsWith("Z") || s.endsWith("z")) {
            s = s.substring(0, s.length() - 1) + "+0000";
        } else if (ZONE_WITH_COLON.matcher(s).matches()) {
            s = s.substring(0, s.length() - 3) + s.substring(s.length() - 2);
        }
        for (String pattern : ISO_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            Date date = format.parse(s, position);
            if (date != null && position.getIndex() == s.length()) {
                return date;
            }
        }
        throw new ParseException("Not an ISO 8601 date: " + text, 0);
    }

    /** "Sat, Mar 5" when abbreviated, else "Saturday, March 5, 2022". */
    public static String formatDate(Date date, boolean abbreviated) {
        return formatDate(date, abbreviated ? DATE_SHORT : DATE_LONG);
    }

    /** "7:30 PM" when abbreviated, else with the time zone: "7:30 PM PDT". */
    public static String formatTime(Date date, boolean abbreviated) {
        return formatDate(date, abbreviated ? TIME_SHORT : TIME_FORMATTER_TZ);
    }

    /** Formats a date that a feed gives as ISO 8601 text; text that is no such date throws. */
    public static String formatDate(String iso8601, DateFormat format) throws ParseException {
        return formatDate(parseIso8601(iso8601), format);
    }

    public static String formatDate(Date date, DateFormat format) {
        if (date == null) {
            return "";
        }
        synchronized (format) {
            // the formats are kept, while the device's time zone may change
            format.setTimeZone(TimeZone.getDefault());
            return format.format(date);
        }
    }
}
