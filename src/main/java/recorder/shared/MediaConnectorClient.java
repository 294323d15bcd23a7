/*
 * Scans one file path with the media scanner. setScanner must run before the connection is made,
 * because onMediaScannerConnected uses the scanner to request the scan. onScanCompleted
 * disconnects when the reported path matches.
 */
package recorder.shared;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaConnectorClient implements MediaScannerConnection.MediaScannerConnectionClient {
    MediaScannerConnection scanner;
    String path=null;

    public MediaConnectorClient(String path) {
        this.path = path;

    }

    public void setScanner(MediaScannerConnection scanner){
        this.scanner = scanner;
    }

    @Override
    public void onMediaScannerConnected() {
        // Passing null as the MIME type lets the scanner infer the type from the file extension.
        scanner.scanFile(
                path,
                null
        );
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        // A completion for any other path leaves the connection open.
        if (s.equals(path)) {
            scanner.disconnect();
        }

    }
}
