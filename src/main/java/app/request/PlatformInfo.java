/*
 * Collects carrier codes, OS name and level, locale, device model and manufacturer at construction
 * and serializes them with Gson. The constructor then compares these values with those stored in
 * the doraPlatform SharedPreferences and reports through SdkState whether the platform changed.
 * Finally it stores the current values, so the next construction compares against them.
 * checkPlatformChanged relies on mcc, mnc, os, locale and osVersion already being assigned, so it
 * must stay after those assignments.
 */
package app.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.client.CarrierCodes;
import app.client.ClientSetup;
import app.client.SpeedPair;

import telmefen.core.SdkState;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Request data model for platform information.
 * Builds request body related to platform information data
 */
public final class PlatformInfo {
    @SerializedName("mcc")
    private final Integer mcc;
    @SerializedName("mnc")
    private final Integer mnc;
    @SerializedName("os")
    private final String os;
    @SerializedName("locale")
    private final String locale;
    @SerializedName("os_version")
    private final String osVersion;
    @SerializedName("model")
    private final String deviceModel;
    @SerializedName("manufacturer")
    private final String deviceManufacturer;

    public PlatformInfo(@NonNull Context context) {
            SpeedPair cCodes = CarrierCodes.getCarrierInfo(context);
            // mcc and mnc are taken from the SpeedPair's downstream and upstream values as
            // CarrierCodes returns them.
            this.mcc = cCodes.getDownstream();
            this.mnc = cCodes.getUpstream();
            this.os = "Android SDK";
            this.locale = getLocale(context);
            this.osVersion = getSdkVersion();

            readDeviceModel();
            this.deviceModel = Build.MODEL;

            readDeviceManufacturer();
            this.deviceManufacturer = Build.MANUFACTURER;

            // on first run no patch is flagged
            checkPlatformChanged(context);
            // Saving after the check makes the current values the baseline for the next
            // comparison; saving first would make every check match.
            savePlatformPrefs(context);
        }


    public final String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Compares each stored value with the current one. A missing entry, read as 0 or "0", is
     * written and counts as no change, while any differing stored value sets needsPatch. Example:
     * stored locale en_US and current de_DE flags a patch, while no stored locale just stores
     * de_DE.
     */
    public final void checkPlatformChanged(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences("doraPlatform", Context.MODE_PRIVATE);
        SdkState sdk = SdkState.INSTANCE;

        boolean needsPatch = false;
        int savedMcc = preferences.getInt("mcc", 0);
        int savedMnc = preferences.getInt("mnc",0);
        String savedOs =  preferences.getString("os", "0");
        String savedLocale = preferences.getString("locale", "0");
        String savedOsVersion = preferences.getString("osVersion", "0");

        // 0 doubles as the absent marker, so a stored code of 0 is treated as missing and never
        // flags a change.
        if (savedMcc == 0) {
            preferences.edit().putInt("mcc", mcc).apply();
        } else if (savedMcc != mcc) {
            needsPatch = true;
        }

        if ( savedMnc == 0 ) {
            preferences.edit().putInt("mnc", mnc).apply();
        } else if (savedMnc != mnc) {
            needsPatch = true;
        }

        if ( savedOs.equals("0")) {
            preferences.edit().putString("os", os).apply();
        } else if (!savedOs.equals(os)) {
            needsPatch = true;
        }

        if ( savedLocale.equals("0")) {
            preferences.edit().putString("locale", locale).apply();
        } else if (!savedLocale.equals(locale)) {
            needsPatch = true;
        }

        if ( savedOsVersion.equals("0")) {
            preferences.edit().putString("osVersion", osVersion).apply();
        } else if (!savedOsVersion.equals(osVersion)) {
            needsPatch = true;
        }
        
        // The flag is passed on every construction, false included.
        sdk.setShouldPatch(ClientSetup.ClientIdKind.PLATFORM, needsPatch);
    }

    @Nullable
    public final String getLocale(@NonNull Context context) {
        Resources resources = context.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                Locale locale = configuration.locale;
                if (locale != null) {
                    String string = locale.toString();
                    if (!string.isEmpty()) {
                        return string;
                    }
                }
            }
        }
        return null;
    }

    public final void readDeviceManufacturer() {
        String manufacturer = Build.MANUFACTURER;
    }

    public final void readDeviceModel() {
        String model = Build.MODEL;
    }

    /**
     * Overwrites all five entries in one apply, which writes to disk asynchronously.
     */
    public final void savePlatformPrefs(@NonNull Context context) {
        context.getSharedPreferences("doraPlatform", Context.MODE_PRIVATE)
            .edit()
            .putInt("mcc", mcc)
            .putInt("mnc", mnc)
            .putString("os", os)
                .putString("locale", locale)
                .putString("osVersion", osVersion)
            .apply();
    }

    public final int getMcc() {
        return mcc;
    }

    public final String getOsVersion() {
        return osVersion;
    }
    @NonNull
    @Override
    public final String toString() {
        return "{ osVersion = " + osVersion +
                ", os = " + os +
                ", locale = " + locale +
                ", mnc = " + mnc +
                ", mcc = " + mcc +
                ", deviceModel = " + deviceModel +
                ", deviceManufacturer = " + deviceManufacturer + "}";
    }

}
