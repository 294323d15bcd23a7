/*
 * Tags Android log output with a class's simple name; errors reach the error log, debug messages
 * are discarded.
 */
package recorder.Util.helpers;

import android.util.Log;

public class Logger {
    private String tag;

    private Logger(Class cls) {
        tag = cls.getSimpleName();
    }

    public static Logger forClass(Class cls) {
        return new Logger(cls);
    }

    public void error(String string) {
        Log.e(tag, string);
    }

    // Debug output is disabled
    public void debug(String string) {
    }
}
