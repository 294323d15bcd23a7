/*
 * Reports whether external storage can be read, checking the current storage state anew on each
 * query.
 */
package recorder.shared;

import android.os.Environment;
import android.util.Log;

public class StorageHelper {
    private boolean readable;
    private boolean writable;

    private void checkStorage2() {
        Log.d("StorageHelper", "checkStorage()");
        String state = Environment.getExternalStorageState();

        // MEDIA_MOUNTED sets both flags, MEDIA_MOUNTED_READ_ONLY sets only readable, and any other
        // state, such as unmounted or removed, clears both.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Log.d("StorageHelper", "Storage is available and writable");
            readable = writable = true;
        } else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            Log.d("StorageHelper", "Storage is available and readable");
            readable = true;
            writable = false;
        } else {
            Log.d("StorageHelper", "Storage is not readable/writable");
            readable = writable = false;
        }
    }


    public boolean isStorageReadable() {
        checkStorage2();
        return readable;
    }
}
