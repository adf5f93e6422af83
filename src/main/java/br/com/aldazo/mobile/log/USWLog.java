/*
 * Static, switchable wrapper over Android's Log: each level method writes under one shared tag
 * only while the global flag is on, and passes the message through trimToEmpty, so a null message
 * logs as empty text.
 */
package br.com.aldazo.mobile.log;

import android.util.Log;

import org.apache.commons.lang3.StringUtils;

public class USWLog {

    /**
     * Starts false, so every call is silently dropped until setAcive(true) runs.
     */
    private static boolean acive = false;
    private static String logName = "uswlog";

    public static void debug(final String message) {
        if(acive) {
            Log.d(logName, StringUtils.trimToEmpty(message));
        }
    }

    public static void info(final String message) {
        if(acive) {
            Log.i(logName, StringUtils.trimToEmpty(message));
        }
    }

    public static void warn(final String message) {
        if(acive) {
            Log.w(logName, StringUtils.trimToEmpty(message));
        }
    }

    public static void error(final String message) {
        if(acive) {
            Log.e(logName, StringUtils.trimToEmpty(message));
        }
    }

    public static void error(final String message, final Throwable t) {
        if(acive) {
            Log.e(logName, StringUtils.trimToEmpty(message), t);
        }
    }

    public static boolean isAcive() {
        return acive;
    }

    public static void setAcive(boolean acive) {
        USWLog.acive = acive;
    }

    public static void setLogName(final String logName) {
        // A null tag is rejected because every later call would pass it to Log.
        if(logName == null) {
            throw new IllegalArgumentException();
        }
        USWLog.logName = logName;
    }
}
