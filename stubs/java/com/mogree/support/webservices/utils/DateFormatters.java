// Stand-in for the maker's support library class com.mogree.support.webservices.utils.DateFormatters (not served by any registry).
package com.mogree.support.webservices.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Formats dates for web service parameters as ISO 8601 UTC, e.g. 2024-05-01T12:30:00Z. */
public class DateFormatters {
    private static final String ISO_8601_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private final Locale locale;

    private DateFormatters(Locale locale) {
        this.locale = locale;
    }

    public static DateFormatters get(Locale locale) {
        return new DateFormatters(locale);
    }

    public String fromDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(ISO_8601_UTC, locale);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
