/*
 * Tags log messages with the simple name of the class given to create, and writes logError
 * messages at error level through Log.e.
 */
package recorder.Util.helpers;

import android.util.Log;

public class TagLogger {
    private String tag;

    private TagLogger(Class clazz) {
        tag = clazz.getSimpleName();
    }

    public static TagLogger create(Class clazz) {
        return new TagLogger(clazz);
    }

    public void logDebug(String message) {
    }

    public void logError(String message) {
        Log.e(tag, message);
    }
}
