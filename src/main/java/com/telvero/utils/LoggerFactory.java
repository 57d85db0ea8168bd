/*
 * Wraps Android Log and Crashlytics behind one static switch. init reads whether the app is built
 * debuggable and takes the package name as the default tag; until it runs the flag is false and
 * the tag is "TK". The Logcat methods write only when the flag is true, and most single-message
 * ones also skip null or empty text. logStackTrace and logFabric report to Crashlytics whatever
 * the flag, and FabricAnswerUtils reads the same flag to stop analytics in debuggable builds.
 */
package com.telvero.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;
import java.util.regex.Matcher;

public class LoggerFactory {
    public static boolean isDebuggable = false;
    public static String TAG = "TK";


    public static void init(Context context) {
        // True only when FLAG_DEBUGGABLE is set in the application's flags.
        isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        TAG = context.getApplicationInfo().packageName;
    }

    /**
     * Unlike the one-argument form, this does not skip null or empty messages.
     */
    public static void d(String tag, String msg) {
        if (isDebuggable) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        if (isDebuggable && msg != null && msg.length() > 0) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Fills {} placeholders itself instead of using String.format; the empty check runs only after
     * substitution.
     */
    public static void d(String tag, String msg, Object... objects) {
        if (isDebuggable) {
            for (Object obj : objects) {
                // Each object fills the first remaining "{}" in turn. For example, "a {} b {}"
                // with 1 and 2 logs "a 1 b 2". Extra objects are ignored and extra placeholders
                // stay as they are. Each text goes in literally, dollar signs and backslashes too.
                msg = msg.replaceFirst("\\{\\}", Matcher.quoteReplacement(String.valueOf(obj)));
            }
            if (msg != null && msg.length() > 0)
                Log.d(tag, msg);
        }
    }


    public static void e(Throwable tr, String msg) {
        if (isDebuggable) {
            tr.printStackTrace();
            Log.e(TAG, msg);
        }
    }

    public static void e(Exception tr, String msg) {
        if (isDebuggable) {
            tr.printStackTrace();
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebuggable) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        if (isDebuggable && msg != null && msg.length() > 0) {
            Log.e(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (isDebuggable && msg != null && msg.length() > 0) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebuggable) {
            Log.i(tag, msg);
        }
    }

    /**
     * Java tries non-varargs overloads first, so i(tag, msg) with two strings reaches i(String,
     * String) and i(msg) reaches i(String); this one gets calls with a non-String argument or more
     * than two, such as i("n=%d", 3).
     */
    public static void i(String fmt, Object... args) {
        if (isDebuggable) {
            Log.i(TAG, String.format(fmt, args));
        }
    }

    /**
     * The same overload rule applies: e("x", "y") reaches e(String tag, String msg), so formatting
     * happens only with other argument types or counts. A malformed pattern makes String.format
     * throw.
     */
    public static void e(String fmt, Object... args) {
        if (isDebuggable) {
            Log.e(TAG, String.format(fmt, args));
        }
    }


    public static void i(String msg) {
        if (isDebuggable && msg != null && msg.length() > 0) {
            Log.i(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (isDebuggable && msg != null && msg.length() > 0) {
            Log.i(TAG, msg);
        }
    }


    public static void warn(String msg) {
        if (isDebuggable && msg != null && msg.length() > 0) {
            Log.w(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (isDebuggable && msg != null && msg.length() > 0) {
            Log.w(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (isDebuggable && msg != null && msg.length() > 0) {
            Log.w(TAG, msg);
        }
    }

    public static void printStackTrace(Exception ex) {
        if (isDebuggable && ex != null && ex.getStackTrace() != null) {
            ex.printStackTrace();
        }
    }


    public static void printStackTrace(Throwable ex) {
        if (isDebuggable && ex != null && ex.getStackTrace() != null) {
            ex.printStackTrace();
        }
    }

    /**
     * Prints the trace in debuggable builds and always sends the exception to Crashlytics; in
     * those builds it is wrapped in a RuntimeException whose "Crash on Dev: " message marks it.
     * Any exception from reporting is swallowed.
     */
    public static void logStackTrace(Exception ex) {
        if (ex != null) {
            try {
                printStackTrace(ex);
                if (isDebuggable) {
                    Crashlytics.logException(new RuntimeException("Crash on Dev: ", ex));
                } else {
                    Crashlytics.logException(ex);
                }
            } catch (Exception e) {
            }
        }
    }

    public static void logStackTrace(Throwable ex) {
        if (ex != null) {
            try {
                printStackTrace(ex);
                if (isDebuggable) {
                    Crashlytics.logException(new RuntimeException("Crash on Dev: ", ex));
                } else {
                    Crashlytics.logException(ex);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Arrays.toString turns {"a", "b"} into "[a, b]"; that text goes to Logcat in debuggable
     * builds and to the Crashlytics log in every build.
     */
    public static void logFabric(String[] messages) {
        if (messages != null) {
            try {
                LoggerFactory.d(Arrays.toString(messages));
                Crashlytics.log(Arrays.toString(messages));
            } catch (Exception e) {
            }
        }
    }
}
