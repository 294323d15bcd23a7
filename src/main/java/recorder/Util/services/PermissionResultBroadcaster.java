/*
 * Reports the outcome of a permission request as an in-process broadcast. The granted and denied
 * permission names go into two string-array extras on one intent, which LocalBroadcastManager
 * sends only to receivers registered inside this app for that action.
 */
package recorder.Util.services;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Set;

public class PermissionResultBroadcaster {
    private final Context context;

    public PermissionResultBroadcaster(Context context) {
        this.context = context;
    }

    public void broadcastPermissionResults(Set<String> grantedPermissions,
                                           Set<String> deniedPermissions) {
        Intent intent = new Intent("com.intentfilter.androidpermissions.PERMISSIONS_REQUEST");
        // Both sets must be non-null. An empty set becomes a zero-length array, so the extra is
        // still present.
        intent.putExtra("callidentifier.record.voice.PERMISSIONS_GRANTED", grantedPermissions.toArray(new String[grantedPermissions.size()]));
        intent.putExtra("callidentifier.record.voice.PERMISSIONS_DENIED", deniedPermissions.toArray(new String[deniedPermissions.size()]));

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
