/*
 * Builds the JSON body for SDK initialisation. The constructor gathers the keys and app version
 * from the SdkState singleton, the install time, update time and installer name from the
 * PackageManager, and the platform info. It then merges the host's extra parameters into the
 * properties map. Gson serializes each field under its SerializedName key. Package lookups that
 * fail leave the time fields null and the installer as "unknown" rather than throwing.
 */
package app.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import telmefen.core.SdkState;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Init POJO. Builds SDK initialisation request body
 */
public final class InitRequest {
    @SerializedName("client_key")
    private final String clientKey;
    @SerializedName("app_key")
    private final String appKey;
    @SerializedName("platform")

    private final PlatformInfo platformModel;
    @SerializedName("install_time")
    private final Long installTime;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("app_version_code")
    private Integer appVersionCode;
    /**
     * Starts empty in the constructor, is filled by addCustomParameters, and is sent as the
     * properties object.
     */
    @SerializedName("properties")
    private final HashMap<String, Object> finalInitParameterMap;

    /**
     * Fixed by its initializer; nothing in this class assigns referral or advertiserId.
     */
    @SerializedName("referral")
    private final String referral = "";
    @SerializedName("advertiser_id")
    private final String advertiserId = "";

    @SerializedName("installer_name")
    private final String installerName;
    @SerializedName("last_update_time")
    private final Long lastUpdateTime;

    /**
     * Copies every entry of state.extraParams, then writes sdk_version last, so an extra parameter
     * with that key is replaced by the fixed value. A null or empty map adds nothing but the
     * version.
     */
    public final void addCustomParameters(@NonNull SdkState state) {
        HashMap<String, Object> newParameters = state.extraParams;
        if (newParameters != null && !newParameters.isEmpty()) {
            finalInitParameterMap.putAll(newParameters);
        }
        finalInitParameterMap.put("sdk_version", "1.0.3.126");
    }

    public InitRequest (@NonNull Context context) {
        // The map must exist before addCustomParameters runs at the end of the constructor.
        finalInitParameterMap = new HashMap<>();
        SdkState sdk = SdkState.INSTANCE;
        appVersion = sdk.getAppVersion();
        appVersionCode = sdk.getAppVersionCode();
        clientKey = sdk.getClientKey();
        appKey = sdk.getAppKey();
        installTime = getInstallTime(context);
        installerName = getInstallerName(context);
        lastUpdateTime = getLastUpdateTime(context);
        // Platform info comes ready-made from SdkState rather than being built from the context
        // here.
        platformModel = sdk.getDeviceInfo();

        addCustomParameters(sdk);
    }

    /**
     * Reads firstInstallTime in epoch milliseconds. A missing package or a null manager gives null
     * instead, which a default Gson instance leaves out of the body.
     */
    public final Long getInstallTime(@NonNull Context context) {
        Long installTime;
        try {
            installTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .firstInstallTime;
        } catch (NullPointerException | PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            installTime = null;
        }
        return installTime;
    }

    /**
     * Returns the installing package name, or "unknown" when the platform reports none or any
     * exception is thrown.
     */
    public final String getInstallerName(@NonNull Context context) {
        String result = "unknown";
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        try {
            String temp;
            // Build.VERSION_CODES.R is API 30
            // getInstallerPackageName() is deprecated from there on
            if ( Build.VERSION.SDK_INT >= 30) {
                temp = packageManager.getInstallSourceInfo(packageName).getInstallingPackageName();
            }
            else {
                temp = packageManager.getInstallerPackageName(packageName);
            }
            if (temp != null) {
                result = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Uses the same lookup and null fallback as getInstallTime, reading lastUpdateTime instead.
     */
    public final Long getLastUpdateTime(@NonNull Context context) {
        Long lastUpdateTime;
        try {
            lastUpdateTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .lastUpdateTime;
        } catch (NullPointerException | PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            lastUpdateTime = null;
        }
        return lastUpdateTime;
    }

    @NonNull
    @Override
    public final String toString() {
        return "{ referral = " + referral +
                ", advertiserId = " + advertiserId +
                ", clientKey = " + clientKey +
                ", appKey = " + appKey +
                ", platform = " + platformModel.toString() +
                ", installTime = " + installTime +
                ", installerName = " + installerName +
                ", appVersion = " + appVersion +
                ", appVersionCode = " + appVersionCode +
                ", lastUpdateTime = " + lastUpdateTime +
                ", customInitParameters = " + finalInitParameterMap + "}";
    }
}
