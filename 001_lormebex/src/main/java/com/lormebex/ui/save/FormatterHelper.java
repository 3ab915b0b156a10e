/*
 * Static helpers turn dates, timestamps, counts, elapsed durations and floats into display text,
 * using the JVM default locale and time zone read at each call. The two elapsed-time methods
 * measure back from the current instant in UTC and print the resulting Joda-Time period with unit
 * suffixes from Messages. No state is shared between calls, and every formatter is built per call.
 */
package com.lormebex.ui.save;

import com.lormebex.Messages;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public final class FormatterHelper {

    // do not instantiate
    private FormatterHelper() {
    }

    /**
     * Format a date with default system format and Locale
     */
    public static String formatDateTime(final Date date) {
        if (date == null) {
            return null;
        }

        String sDate = null;
        // G E Full Long Medium Short
        final Locale locale = Locale.getDefault();
        final TimeZone timezone = TimeZone.getDefault();
        // FULL date style plus SHORT time style, so the output has the long date with weekday but
        // only hours and minutes. A fresh DateFormat per call means no instance is shared between
        // threads.
        final DateFormat localDf = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, locale);
        localDf.setTimeZone(timezone);

        // create String from date
        sDate = localDf.format(date);

        return sDate;
    }

    /**
     * Format a timestamp with default system format and Locale
     */
    public static String formatTimestamp(final java.sql.Timestamp timestamp) {
        // Timestamp is a Date subclass, so a null timestamp still returns null and the same
        // FULL/SHORT styles apply.
        return formatDateTime(timestamp);
    }

    /**
     * Format a date with default system format and Locale
     */
    public static String formatDateTimeLong(final Date date) {
        if (date == null) {
            return null;
        }

        String sDate = null;
        // G E Full Long Medium Short
        final Locale locale = Locale.getDefault();
        final TimeZone timezone = TimeZone.getDefault();
        final DateFormat localDf;
        // Both date and time use SHORT style, so this output is more compact than formatDateTime,
        // whatever the method name suggests.
        localDf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
        localDf.setTimeZone(timezone);

        // create String from date
        sDate = localDf.format(date);
        return sDate;
    }

    public static String formatDateWithWeekday(final Date date) {
        String sDate = null;
        if (date == null) {
            return sDate;
        }
        final StringBuffer sb = new StringBuffer();
        // G E Full Long Medium Short
        final Locale locale = Locale.getDefault();
        final TimeZone timezone = TimeZone.getDefault();
        final DateFormat localDf = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        localDf.setTimeZone(timezone);

        // create String from date
        final String dateString = localDf.format(date);
        // The "EEEE" pattern gives the full weekday name in the default locale, appended after the
        // MEDIUM date with " - ".
        final DateFormat formatter = new SimpleDateFormat("EEEE", locale);
        final String weekdayStr = formatter.format(date);
        sb.append(dateString);
        sb.append(" - ");
        sb.append(weekdayStr);
        sDate = sb.toString();
        return sDate;
    }

    public static String appendCountSuffix(final String title, final long count) {
        String theTitle = title;
        // Zero or negative counts leave the title unchanged, e.g. "Inbox" with 3 becomes "Inbox
        // (3)".
        if (count > 0) {
            theTitle += " (" + count + ")";
        }
        return theTitle;
    }

    /**
     * Format an elapsed time to a human friendly text.
     * 
     * @param milliseconds
     *            The time in milliseconds
     */
    public static String formatElapsedTime(final long milliseconds) {

        // Anchoring the span to real instants lets Joda size months and years by actual calendar
        // lengths, and UTC keeps daylight-saving shifts out of the hour count.
        final DateTime now = new DateTime(System.currentTimeMillis(), ISOChronology.getInstanceUTC());
        final DateTime before = now.minus(milliseconds);
        final Period period = new Period(before, now);
        final PeriodFormatter daysHoursMinutes;
        // printZeroNever drops zero fields, and separators appear only between printed fields.
        // Seconds are never appended, so 90,061,000 ms (1 day, 1 hour, 1 minute, 1 second) prints
        // only days, hours and minutes, and anything under a minute prints an empty string.
        daysHoursMinutes = new PeriodFormatterBuilder().printZeroNever().appendYears()
                .appendSuffix(Messages.FormatterHelper_0, Messages.FormatterHelper_1).appendSeparator(", ")
                .appendMonths().appendSuffix(Messages.FormatterHelper_3, Messages.FormatterHelper_4)
                .appendSeparator(", ").appendWeeks().appendSuffix(Messages.FormatterHelper_2, Messages.FormatterHelper_5)
                .appendSeparator(", ").appendDays().appendSuffix(Messages.FormatterHelper_6, Messages.FormatterHelper_7)
                .appendSeparator(", ").appendHours()
                .appendSuffix(Messages.FormatterHelper_9, Messages.FormatterHelper_10)
                .appendSeparator(Messages.FormatterHelper_11).appendMinutes()
                .appendSuffix(Messages.FormatterHelper_12, Messages.FormatterHelper_13).toFormatter();
        return daysHoursMinutes.withLocale(Locale.getDefault()).print(period);
    }

    public static String formatElapsedDays(final long milliseconds) {

        final DateTime now = new DateTime(System.currentTimeMillis(), ISOChronology.getInstanceUTC());
        final DateTime before = now.minus(milliseconds);
        // PeriodType.days() folds the whole span into a day count and drops the remainder, e.g.
        // 172,800,000 ms gives 2 days, while under one day prints an empty string.
        final Period period = new Period(before, now, PeriodType.days());
        final PeriodFormatter daysHoursMinutes;
        daysHoursMinutes = new PeriodFormatterBuilder().printZeroNever().appendDays()
                .appendSuffix(Messages.FormatterHelper_6, Messages.FormatterHelper_7).toFormatter();
        return daysHoursMinutes.withLocale(Locale.getDefault()).print(period);
    }

    public static String formatOneDecimal(final float value) {
        // The "0.0" pattern always shows one decimal, rounding half-even with the default locale's
        // separator, e.g. 3.14159f gives "3.1".
        final DecimalFormat df = new DecimalFormat("0.0");
        return df.format(value);
    }

}
