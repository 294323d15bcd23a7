/*
 * Turns a call-recording broadcast into a start or stop of CallRecorderService. Only intents that
 * have extras, carry the expected action and set the fromCdo flag are acted on, and isStart then
 * picks the branch. Both branches copy the caller number and name into the service intent, and
 * only the start branch marks it fromCdo.
 */
package recorder.callrecording;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class CallRecordingReceiver extends BroadcastReceiver {
    private final static String logTag = "CallRecordingReceiver";

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Log.d(logTag, "CallRecordingReceiver received");
        // An intent with no extras is ignored even when its action matches.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String receivedAction = intent.getAction();
                if (receivedAction.equals("com.calldorado.android.intent.CALL_RECORDING")) {
                    String number = intent.getStringExtra("phoneNumber");         // CALLER NUMBER
                    String name = intent.getStringExtra("name");                  // CALLER NAME
                    // Both flags default to false when absent, so a broadcast without fromCdo does
                    // nothing and one without isStart is treated as a stop.
                    boolean isFromCdo = intent.getBooleanExtra("fromCdo", false);           // check if broadcast from CDO SDK
                    boolean isStart = intent.getBooleanExtra("isStart", false);           // check if recording should start or stop

                    Log.d(logTag, "number = " + number + ",    isFromCdo = " + isFromCdo + ",     isStart = " + isStart);

                    if (isFromCdo) {
                        if (isStart) {
                            Intent startRecordIntent = new Intent(ctx, CallRecorderService.class);
                            startRecordIntent.putExtra("phoneNumber", number);
                            startRecordIntent.putExtra("name", name);
                            startRecordIntent.putExtra("fromCdo", true);

                            // From API 26 a service started while the app may be in the background
                            // must use startForegroundService, after which the service is expected
                            // to call startForeground promptly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ctx.startForegroundService(startRecordIntent);
                            } else {
                                ctx.startService(startRecordIntent);
                            }
                            Log.d(logTag, "CallRecordingReceiver CallRecorderService started");
                        } else {
                            Intent stopRecordIntent = new Intent(ctx, CallRecorderService.class);
                            stopRecordIntent.putExtra("phoneNumber", number);
                            stopRecordIntent.putExtra("name", name);

                            // stopService identifies the service by its component, so the extras
                            // here do not change which service is stopped.
                            ctx.stopService(stopRecordIntent);
                            Log.d(logTag, "CallRecordingReceiver CallRecorderService stopped");
                        }
                    }
                }
            }
        }
    }
}
