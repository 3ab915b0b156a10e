package com.lormebex.ui.helper;

import com.lormebex.Messages;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 *
 * Utility class to format dates.
 * 
 */
public final class DateFormatUtils {

    /**
     * Hidden constructor to hide the implicit public one.
     */
    private DateFormatUtils() {
        // Empty constructor
    }

    /**
     * Formats given date and time.
     * 
     * @param toFormat
     *            Date to format.
     * @return String get formatted Date.
     */
    public static String formatDateTime(final Date toFormat) {
        if (toFormat == null) {
            return null;
        }

        DateFormat dateFormat = null;
        Locale loc = null;
        TimeZone zone = null;

        zone = TimeZone.getDefault();
        loc = Locale.getDefault();

        dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT,
                loc);
        dateFormat.setTimeZone(zone);
        return dateFormat.format(toFormat);
    }

    /**
     * Appends thought count string at the end of the input string.
     * 
     * @param input
     *            String
     * @param count
     *            long thought count
     * @return String formatted filter name string
     */
    public static String appendCount(String input, long count) {
        String formatted = input;

        if (count > 0) {
            formatted += " (" + count + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

        return formatted;
    }

    /**
     * Returns formatted Period string for the given duration.
     * 
     * @param duration
     *            long
     * @return String period
     */
    public static String formatElapsedTime(long duration) {
        final String comma = ", "; //$NON-NLS-1$
        DateTime dtFrom = new DateTime(System.currentTimeMillis(), ISOChronology.getInstanceUTC());
        DateTime dtTo = dtFrom.minus(duration);

        Period pp = new Period(dtTo, dtFrom);

        final PeriodFormatter formatter = new PeriodFormatterBuilder().printZeroNever()
                .appendYears()
                .appendSuffix(Messages.FormatterHelper_0, Messages.FormatterHelper_1)
                .appendSeparator(comma).appendMonths()
                .appendSuffix(Messages.FormatterHelper_3, Messages.FormatterHelper_4)
                .appendSeparator(comma).appendDays()
                .appendSuffix(Messages.FormatterHelper_6, Messages.FormatterHelper_7)
                .appendSeparator(comma).appendHours()
                .appendSuffix(Messages.FormatterHelper_9, Messages.FormatterHelper_10)
                .appendSeparator(Messages.FormatterHelper_11).appendMinutes()
                .appendSuffix(Messages.FormatterHelper_12, Messages.FormatterHelper_13)
                .toFormatter();

        String difference = formatter.withLocale(Locale.getDefault()).print(pp);

        return difference;
    }

    /**
     * Formats a floating point number to one decimal.
     * 
     * @param number
     *            float
     * @return String formated string
     */
    public static String formatOneDecimal(float number) {
        return new DecimalFormat("0.0").format(number); //$NON-NLS-1$
    }
}
