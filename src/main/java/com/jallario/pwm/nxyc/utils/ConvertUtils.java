/*
 * Formats a date by pattern, with a fresh formatter per call.
 */
package com.jallario.pwm.nxyc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertUtils {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
