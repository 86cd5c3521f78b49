/*
 * Each method forwards straight to Log.e or Log.w with the same tag and message, adding no
 * filtering or formatting.
 */
package unnamed;

import android.util.Log;

/** The one logger, over android.util.Log. */
public final class Logger {

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
