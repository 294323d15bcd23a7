package com.calldorado.optin.lists;

import android.content.Context;
import android.util.Log;

import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.model.ThirdParty;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The third parties stored by OptinConfig.setThirdPartyList as a JSON array. Serializable, so it
 * travels as the EXTRA_THIRD_PARTY_LIST result extra.
 */
public class ThirdPartyList extends ArrayList<ThirdParty> {

    private static final String TAG = "ThirdPartyList";

    /**
     * An empty list when nothing is stored or the stored text cannot be read.
     */
    public static ThirdPartyList restoreListFromPref(Context context) {
        ThirdPartyList list = null;
        String json = OptinConfig.getInstance(context).getThirdPartyList();
        if (json != null) {
            try {
                list = new Gson().fromJson(json, ThirdPartyList.class);
            } catch (Exception e) {
                Log.e(TAG, "restoreListFromPref: " + e.getMessage());
            }
        }
        return list != null ? list : new ThirdPartyList();
    }

    /**
     * The first third party whose consent the user postponed, or null.
     */
    public ThirdParty getThirdPartyConsentLater() {
        for (ThirdParty thirdParty : this) {
            if (thirdParty != null && thirdParty.isConsentLater()) {
                return thirdParty;
            }
        }
        return null;
    }
}
