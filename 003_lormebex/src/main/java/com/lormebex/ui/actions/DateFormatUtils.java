package com.lormebex.ui.actions;

import com.lormebex.Messages;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Common date formatting utilities.
 * 
 */
public final class DateFormatUtils {

    private DateFormatUtils() {

    }

    /**
     * Formats given timestamp to the full date and short time format.
     *
     * @param timestamp
     * @return date and time as a string
     */
    public static String formatDateTimeShort(final Date timestamp) {
        if (timestamp == null) {
            return null;
        }

        Locale loc = Locale.getDefault();
        TimeZone tz = TimeZone.getDefault();
        DateFormat fm = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, loc);
        fm.setTimeZone(tz);
        return fm.format(timestamp);
    }

    /**
     * Same as {@link #formatDateTimeShort(Date)}.
     *
     * @param timestamp
     * @return date and time as a string
     */
    public static String formatDateTime(final Date timestamp) {
        return formatDateTimeShort(timestamp);
    }

    /**
     * Formats given timestamp to the short date and time format.
     *
     * @param timestamp
     * @return formatted date and time as a string
     */
    public static String formatDateTimeMedium(final Date timestamp) {
        if (timestamp == null) {
            return null;
        }

        Locale loc = Locale.getDefault();
        TimeZone tz = TimeZone.getDefault();
        DateFormat fm = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, loc);
        fm.setTimeZone(tz);
        return fm.format(timestamp);
    }

    /**
     * Same as {@link #appendCount(String, long)}: the tag name with the number of its thoughts.
     *
     * @param tagName
     * @param count
     * @return the label
     */
    public static String formatTagLabel(final String tagName, final int count) {
        return appendCount(tagName, count);
    }

    /**
     * Append the value in parenthesis if it is greater than 0 and return the result.
     *
     * @param base
     *            string to append to
     * @param value
     *            to append
     * @return the base string appended with the value if it is greater than 0
     */
    public static String appendCount(final String base, final long value) {
        String result = base;
        if (value > 0) {
            result += " (" + value + ")";
        }
        return result;
    }

    /**
     * Format age from the given timestamp in milliseconds.
     *
     * @param ageInMillis
     *            age in milliseconds
     * @return formatted age
     */
    public static String formatAge(final long ageInMillis) {
        final DateTime currentTime = new DateTime(System.currentTimeMillis(),
            ISOChronology.getInstanceUTC());
        final DateTime createTime = currentTime.minus(ageInMillis);

        final Period period = new Period(createTime, currentTime);

        final PeriodFormatter formatter = new PeriodFormatterBuilder().printZeroNever().appendYears()
            .appendSuffix(Messages.FormatterHelper_0, Messages.FormatterHelper_1).appendSeparator(", ")
            .appendMonths().appendSuffix(Messages.FormatterHelper_3, Messages.FormatterHelper_4)
            .appendSeparator(", ").appendWeeks().appendSuffix(Messages.FormatterHelper_2, Messages.FormatterHelper_5)
            .appendSeparator(", ").appendDays().appendSuffix(Messages.FormatterHelper_6, Messages.FormatterHelper_7)
            .appendSeparator(", ").appendHours().appendSuffix(Messages.FormatterHelper_9, Messages.FormatterHelper_10)
            .appendSeparator(Messages.FormatterHelper_11).appendMinutes()
            .appendSuffix(Messages.FormatterHelper_12, Messages.FormatterHelper_13).toFormatter();

        return formatter.withLocale(Locale.getDefault()).print(period);
    }

    /**
     * Format age from the given timestamp in milliseconds (the same as {@link #formatAge(long)}), but print only days.
     *
     * @param ageInMillis
     *            age in milliseconds
     * @return formatted age
     */
    public static String formatAgeInDays(final long ageInMillis) {
        final DateTime currentTime = new DateTime(System.currentTimeMillis(),
            ISOChronology.getInstanceUTC());
        final DateTime createTime = currentTime.minus(ageInMillis);

        final Period period = new Period(createTime, currentTime, PeriodType.days());

        final PeriodFormatter formatter = new PeriodFormatterBuilder().printZeroNever()
            .appendDays().appendSuffix(Messages.FormatterHelper_6, Messages.FormatterHelper_7).toFormatter();
        return formatter.withLocale(Locale.getDefault()).print(period);
    }

    /**
     * Formats time period to float value with one digit after the comma.
     *
     * @param timeValue
     *            to format
     * @return formatted time value
     */
    public static String formatOneDecimal(final float timeValue) {
        final DecimalFormat df = new DecimalFormat("0.0");
        return df.format(timeValue);
    }

}
