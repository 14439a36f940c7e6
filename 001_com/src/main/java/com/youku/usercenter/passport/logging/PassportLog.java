/*
 * Routes the SDK's log calls to Android's Log, using the tag "PassportSDK" when the caller gives
 * none. Every public method except printTrace funnels into the private log method, which writes
 * only ERROR-level messages. The debug, info and warn methods pass the enabled check but then
 * produce no output. error skips the enabled check, so errors are still written after
 * setEnabled(false).
 */
package com.youku.usercenter.passport.logging;

import android.util.Log;

/**
 * Passport Logger
 * 
 */
public final class PassportLog
{
    /**
     * Shared static switch, starting true, checked by every public method except error.
     */
    private static boolean enabled = true;

    private static boolean traceEnabled = false;

    // Only ERROR level is written out; other levels are ignored.
    private static void log(Level level, String tag, String message, Throwable throwable)
    {
        // A null message becomes an empty string, so Log.e is never handed null.
        if (message == null) {
			message = "";
		}
        switch (level)
        {
        case ERROR:
            if (throwable == null) {
				Log.e(tag, message);
			} else {
				Log.e(tag, message, throwable);
			}
            break;
        default:
            break;
        }
    }

    /**
     * Set logging enabled
     */
    public static void setEnabled(boolean value) {
		enabled = value;
	}

    public static boolean isEnabled() {
        return enabled;
    }
    
    public static void debug(String message)
    {
        if (enabled) {
			log(Level.DEBUG, "PassportSDK", message, null);
		}
    }

    public static void debug(String tag, String message)
    {
        if (enabled) {
			log(Level.DEBUG, tag, message, null);
		}
    }

    public static void debug(String message, Throwable throwable)
    {
        if (enabled) {
			log(Level.DEBUG, "PassportSDK", message, throwable);
		}
    }

    public static void error(String message)
    {
        log(Level.ERROR, "PassportSDK", message, null);
    }

    public static void info(String message)
    {
        if (enabled) {
			log(Level.INFO, "PassportSDK", message, null);
		}
    }

    public static void warn(String tag, String message) 
    {
        if (enabled) {
			log(Level.WARN, tag, message, null);
		}
    }

    public static void warn(String message, Throwable throwable)
    {
        if (enabled) {
			log(Level.WARN, "PassportSDK", message, throwable);
		}
    }

    public static void warn(String tag, String message, Throwable throwable)
    {
        if (enabled) {
			log(Level.WARN, tag, message, throwable);
		}
    }

    public static void printTrace(Throwable throwable)
    {
        // Writes through Throwable.printStackTrace rather than Log; throwable must be non-null
        // when logging is enabled.
        if (enabled) {
			throwable.printStackTrace();
		}
    }
    
    private enum Level
    {
        DEBUG, 
        ERROR, 
        INFO, 
        VERBOSE, 
        WARN
    }
}
