/*
 * Sends permission results as one local broadcast: the granted and denied sets become string-array
 * extras on one intent, delivered through LocalBroadcastManager only to receivers registered in
 * this app's process.
 */
package recorder.Util.services;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Set;

public class BroadcastService {

    private final Context context;

    public BroadcastService(Context context) {
        this.context = context;
    }

    /**
     * Broadcasts permission results back to the requesting activity.
     */
    public void broadcastPermissionResults(Set<String> grantedPermissions, Set<String> deniedPermissions) {
        Intent intent = new Intent("com.intentfilter.androidpermissions.PERMISSIONS_REQUEST");
        // Sizing the array to the set lets toArray fill it directly; an empty set still yields an
        // empty array extra, never a missing one.
        intent.putExtra("callidentifier.record.voice.PERMISSIONS_GRANTED", grantedPermissions.toArray(new String[grantedPermissions.size()]));
        intent.putExtra("callidentifier.record.voice.PERMISSIONS_DENIED", deniedPermissions.toArray(new String[deniedPermissions.size()]));

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public interface IntentAction {
    }

}
