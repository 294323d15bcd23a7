/*
 * Maps a numeric event type to one of three fixed stat keys, reports it through
 * DeveloperFeatureHandler.sendStat as an in-app event and logs the key. getInstance lazily creates
 * one shared instance, though the public constructor also allows separate ones.
 */
package recorder.cellrebel;

import android.content.Context;
import android.util.Log;

import com.calldorado.sdk.DeveloperFeatureHandler;

public class SendState implements CellRebelState
{
    private final String tag = "SendState";
    private static SendState instance = null;

    // DAU Events

    private final String consentKey = "dau_cellrebel_consent";
    private final String partnerInitKey = "daily_init_data_partner_cellrebel";

    private final String locationKey = "dau_cellrebel_location";


    public SendState()
    {

    }

    public static SendState getInstance()
    {
        if (instance == null)
        {
            instance = new SendState();
        }

        return instance;
    }

    // type: 0 = consent, 1 = location, 2 = partner init data
    public void sendEvent(Context context, int type)
    {
        // Any type other than 0, 1 or 2 matches no case and sends nothing.
        switch (type)
        {
            case 0:
                sendState(context, consentKey);
                break;
            case 1:
                sendState(context, locationKey);
                break;
            case 2:
                sendState(context, partnerInitKey);
                break;
        }
    }

    private void sendState(Context context, String event)
    {
        DeveloperFeatureHandler.sendStat(event, "IN_APP_EVENT");
        Log.d(tag, event);
    }
}
