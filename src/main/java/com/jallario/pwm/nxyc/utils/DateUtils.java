/*
 * Formats a date as year-month-day and 24-hour time to the minute.
 */
package com.jallario.pwm.nxyc.utils;

import java.util.Date;

public class DateUtils {

    /**
     * Date and time to the minute.
     */
    public static String format(Date date) {
        return ConvertUtils.formatDate(date, "yyyy-MM-dd HH:mm");
    }
}
