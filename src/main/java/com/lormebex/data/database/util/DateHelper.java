/*
 * Supplies the current epoch time in milliseconds through now() and three aliases that delegate to
 * it, and turns a Date into the first or last millisecond of its calendar day by overwriting the
 * time fields of a fresh Calendar, so no state is shared between calls.
 */
package com.lormebex.data.database.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Time helpers.
 */
public final class DateHelper {

    private DateHelper() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    /**
     * @return the same day at 00:00:00.000 (default time zone), or null for null
     */
    public static Date getStartOfDay(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * @return the same day at 23:59:59.999 (default time zone), or null for null
     */
    public static Date getEndOfDay(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Setting 999 instead of moving to the next midnight keeps the result inside the same day,
        // so an inclusive range from getStartOfDay to getEndOfDay covers exactly that day.
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }
}
