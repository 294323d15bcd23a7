/*
 * Helpers for the rating flow. They build a plain-text device summary for feedback emails, check
 * for a Wi-Fi or mobile connection before leaving for the store or feedback, and resolve a country
 * code. buildDeviceInfo joins the package name, app version, model, manufacturer, country and
 * language, and Android release into six newline-separated lines, taking the country from
 * getCountryCode.
 */
package recorder.rating;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public abstract class RatingUtils {

    public static String buildDeviceInfo(Context context) {
        String packageName = context.getPackageName();
        String countryCode = getCountryCode(context);
        String language = Locale.getDefault().getLanguage();
        String androidVersion = android.os.Build.VERSION.RELEASE;
        String appVersion = "";
        try {
            // If the package lookup throws, appVersion stays empty, and the version line still
            // appears with no value.
            appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("App Name(package Name: ").append(packageName).append("\n");
        deviceInfo.append("App Version: ").append(appVersion).append("\n");
        deviceInfo.append("Phone Model: ").append(Build.MODEL).append("\n");
        deviceInfo.append("Phone manufacture: ").append(Build.MANUFACTURER).append("\n");
        deviceInfo.append("Country/Language: ").append(countryCode).append("/").append(language).append("\n");
        deviceInfo.append("Android version: ").append(androidVersion);

        return deviceInfo.toString();
    }

    /**
     * Scans every network reported by getAllNetworkInfo and returns true if any Wi-Fi or mobile
     * entry is connected; other types are not counted. Example: Wi-Fi disconnected and mobile
     * connected gives false || true, so the result is true.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean WIFI = false;
        boolean MOBILE = false;
        ConnectivityManager CM = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = CM.getAllNetworkInfo();

        for (NetworkInfo netInfo : networkInfo) {
            // The unbraced if still covers the whole inner if/else, so only Wi-Fi entries print
            // the Wi-Fi messages.
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected()) {
                    WIFI = true;
                    System.out.println("WIFI CONNECTION AVAILABLE");
                }else {
                    System.out.println("WIFI CONNECTION NOT AVAILABLE");
                }

            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")){
                if (netInfo.isConnected()) {
                    MOBILE = true;
                    System.out.println("MOBILE INTERNET CONNECTION AVAILABLE");

                }else {
                    System.out.println("MOBILE INTERNET CONNECTION NOT AVAILABLE");

                }
            }
        }
        Log.v("", "Connection avail WIFI : " + WIFI + "\nMobile : " + MOBILE);
        return WIFI || MOBILE;
    }

    /**
     * Falls back in order from the SIM country to the network country to the configured locale's
     * country. Each step runs only while the value so far is null or empty, and its exceptions are
     * printed and swallowed. If every step fails, the value is returned unchanged, empty or null.
     */
    public static String getCountryCode(Context context) {
        String countryCode = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = manager.getSimCountryIso();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (TextUtils.isEmpty(countryCode)) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                countryCode = manager.getNetworkCountryIso();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(countryCode)) {
            try {
                countryCode = context.getResources().getConfiguration().locale.getCountry();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (!TextUtils.isEmpty(countryCode)) {
            // Locale.US keeps the uppercasing independent of the device language, so the Turkish
            // dotted i, for example, cannot change the result.
            countryCode = countryCode.toUpperCase(Locale.US);
        }

        return countryCode;
    }

}
