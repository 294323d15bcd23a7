/*
 * Maps a small integer state code to one of three fixed analytics event names. It sends that name
 * through DeveloperFeatureHandler.sendStat as an in-app event and also writes it to the debug log
 * under the SendState tag.
 */
package recorder.cellrebel;

import android.content.Context;
import android.util.Log;

import com.calldorado.sdk.DeveloperFeatureHandler;

public class CellRebelSender {
    /**
     * Created lazily on the first getInstance call; the public constructor still allows separate
     * instances to be made.
     */
    private static CellRebelSender instance;

    private final String logTag = "SendState";

    private final String consentKey = "dau_cellrebel_consent";
    private final String partnerInitKey = "daily_init_data_partner_cellrebel";
    private final String locationKey = "dau_cellrebel_location";


    public CellRebelSender() {

    }

    /**
     * Returns the singleton instance of {@code CellRebelSender}.
     */
    public static CellRebelSender getInstance() {
        if (instance == null) {
            instance = new CellRebelSender();

        }
        return instance;
    }

    /**
     * Sends analytics events corresponding to the provided CellRebel lifecycle state.
     *
     * @param state 0 for consent, 1 for location, 2 for daily partner data init.
     */
    public void sendStateEvent(Context context, int state) {
        // Codes match the javadoc: 0 is consent, 1 is location and 2 is partner init. Any other
        // value, such as 3 or -1, falls to default and sends nothing.
        switch (state) {
            case 0:
                DeveloperFeatureHandler.sendStat(consentKey, "IN_APP_EVENT");
                Log.d(logTag, consentKey);
                break;
            case 2:
                DeveloperFeatureHandler.sendStat(partnerInitKey, "IN_APP_EVENT");
                Log.d(logTag, partnerInitKey);
                break;
            case 1:
                DeveloperFeatureHandler.sendStat(locationKey, "IN_APP_EVENT");
                Log.d(logTag, locationKey);
                break;
            default:
                break;
        }
    }
}
