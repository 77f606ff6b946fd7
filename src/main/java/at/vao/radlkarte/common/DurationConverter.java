/*
 * Turns an ISO 8601 duration string from the server into short display text such as "2D 03:00 h".
 * getDurationFromServerDuration splits the input at the first T into a date part, handed to
 * formatPeriod, and a time part, handed to formatTime, then joins both results. Hours and minutes
 * are zero-padded to two digits; seconds are not shown, and a time part in an unhandled form is
 * reported to Crashlytics and adds nothing.
 */
package at.vao.radlkarte.common;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

/**
 * This converter will help to get a short string from server format duration (ISO 8601Durations)
 */

public class DurationConverter {

    private static final String TAG = "DurationConverter";

    private static final String DAY_INDICATOR = "D";
    private static final String WEEK_INDICATOR = "W";

    private static final String TIME_INDICATOR = "T";
    private static final String PERIOD_INDICATOR = "P";
    private static final String HOUR_INDICATOR = "H";
    private static final String MINUTE_INDICATOR = "M";

    public static String getDurationFromServerDuration(String serverDuration) {
        StringBuilder stringBuilder = new StringBuilder();

        // Returns null for null or empty input, and also further down when neither part yields any
        // text.
        if (TextUtils.isEmpty(serverDuration)) {
            return null;
        }


        Log.v(TAG, "[getDurationFromServerDuration] original Server duration: " + serverDuration);

        // A missing leading P is only logged; parsing still goes on with whatever follows.
        if (!serverDuration.startsWith(PERIOD_INDICATOR)) {
            Log.e(TAG, "[getDurationFromServerDuration] unknown server Duration Format! You might miss some data!");
        }

        //get durationData
        String durationData = "";
        // A date part exists only when at least one character lies between P and T: for "P2DT3H"
        // it is "2D", for "PT1H" it stays empty.
        if (serverDuration.indexOf(PERIOD_INDICATOR) < serverDuration.indexOf(TIME_INDICATOR) - 1) {
            durationData = serverDuration.substring(serverDuration.indexOf(PERIOD_INDICATOR) + 1, serverDuration.indexOf(TIME_INDICATOR));
        }

        //get time data to parse
        String timeData = serverDuration.substring(serverDuration.indexOf(TIME_INDICATOR) + 1);

        //duration - data - put all together
        stringBuilder.append(formatPeriod(durationData));
        //duration - late time data - just add
        stringBuilder.append(formatTime(timeData).toLowerCase(Locale.getDefault()));


        if (stringBuilder.length() > 0) {
            return stringBuilder.toString();
        } else {
            return null;
        }

    }

    @SuppressWarnings("ConstantConditions")
    private static String formatTime(String timeData) {
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(timeData)) {
            // "1H5M" gives "01:05 H", "3H" gives "03:00 H" and "45M" gives "00:45 H".
            if (timeData.contains(HOUR_INDICATOR) && timeData.contains(MINUTE_INDICATOR)) {
                String hours = timeData.substring(0, timeData.indexOf(HOUR_INDICATOR));
                String minutes = timeData.substring(timeData.indexOf(HOUR_INDICATOR) + 1, timeData.indexOf(MINUTE_INDICATOR));
                stringBuilder.append(getFormattedHour(hours));
                stringBuilder.append(":");
                stringBuilder.append(getFormattedMinute(minutes));
                stringBuilder.append(" ").append(HOUR_INDICATOR);
            } else if (timeData.contains(HOUR_INDICATOR) && !timeData.contains(MINUTE_INDICATOR)) {
                String hours = timeData.substring(0, timeData.indexOf(HOUR_INDICATOR));
                stringBuilder.append(getFormattedHour(hours));
                stringBuilder.append(":").append("00");
                stringBuilder.append(" ").append(HOUR_INDICATOR);
            } else if (timeData.contains(MINUTE_INDICATOR) && !timeData.contains(HOUR_INDICATOR)) {
                String minutes = timeData.substring(0, timeData.indexOf(MINUTE_INDICATOR));
                stringBuilder.append("00").append(":");
                stringBuilder.append(getFormattedMinute(minutes));
                stringBuilder.append(" ").append(HOUR_INDICATOR);
            } else if (timeData.equalsIgnoreCase("0S")) {
                stringBuilder.append("00").append(":").append("00");
                stringBuilder.append(" ").append(HOUR_INDICATOR);
            } else {
                // Both a log line and a recorded non-fatal exception go to Crashlytics, and the
                // time part stays empty.
                FirebaseCrashlytics.getInstance().log("Unknown not empty time for conversion: " + timeData);
                FirebaseCrashlytics.getInstance().recordException(new UnknownError("Unknown not empty time for conversion: " + timeData));
            }
        }

        return stringBuilder.toString();
    }

    private static String getFormattedMinute(String minutes) {
        // As in getFormattedHour, only single-digit values get a leading zero; longer ones pass
        // through unchanged.
        if (minutes.length() == 1) {
            minutes = "0" + minutes;
        }
        return minutes;
    }

    private static String getFormattedHour(String hours) {
        if (hours.length() == 1) {
            hours = "0" + hours;
        }

        return hours;
    }

    private static String formatPeriod(String period) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(period)) {
            if (period.contains(WEEK_INDICATOR) && period.contains(DAY_INDICATOR)) {
                stringBuilder.append(period.substring(0, period.indexOf(WEEK_INDICATOR)));
                stringBuilder.append(WEEK_INDICATOR).append(" ");
                stringBuilder.append(" ");
                stringBuilder.append(period.substring(period.indexOf(WEEK_INDICATOR) + 1, period.indexOf(DAY_INDICATOR)));
                stringBuilder.append(DAY_INDICATOR).append(" ");
            } else if (period.contains(WEEK_INDICATOR) && !period.contains(DAY_INDICATOR)) {
                stringBuilder.append(period.substring(0, period.indexOf(WEEK_INDICATOR)));
                stringBuilder.append(WEEK_INDICATOR).append(" ");
            } else if (period.contains(DAY_INDICATOR)) {
                // "2D" becomes "2D ", the trailing space separating it from the time text.
                stringBuilder.append(period.substring(0, period.indexOf(DAY_INDICATOR)));
                stringBuilder.append(DAY_INDICATOR).append(" ");
            }
        }

        // For German the day letter D is replaced by T after parsing, so "2D " shows as "2T ".
        if (Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage())) {
            return stringBuilder.toString().replace(DAY_INDICATOR, "T");
        }

        return stringBuilder.toString();
    }

}
