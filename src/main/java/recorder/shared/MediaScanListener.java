/*
 * Connection client that asks the media scanner to scan one path once connected, and disconnects
 * when that path's scan completes.
 */
package recorder.shared;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    MediaScannerConnection scanner;
    String path;

    public MediaScanListener(String path) {
        this.path = path;
    }

    @Override
    public void onMediaScannerConnected() {
        // setScanner must have been called before this callback arrives.
        scanner.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (path.equals(this.path)) {
            scanner.disconnect();
        }
    }

    public void setScanner(MediaScannerConnection scanner) {
        this.scanner = scanner;
    }
}
