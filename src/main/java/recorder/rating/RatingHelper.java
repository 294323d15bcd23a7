/*
 * Static helpers for the rating flow: buildDeviceInfo assembles a multi-line app and device
 * summary that SendFeedBackDialog appends to feedback mail, isNetworkAvailable reports whether any
 * Wi-Fi or mobile network is connected, and getSimCountryCode resolves an upper-case country code
 * from several sources in turn.
 */
package recorder.rating;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class RatingHelper {
    /**
     * Returns six newline-separated lines: package, version, model, manufacturer, country/language
     * and Android release; SIM country us with language en, for example, gives Country/Language:
     * US/en.
     */
    public static String buildDeviceInfo(Context ctx) {
        String appName = "App Name(package Name: " + ctx.getPackageName();
        String appVersion = "App Version: ";
        try {
            // If the package lookup fails, the exception is printed and the version line keeps
            // only its label.
            appVersion += ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String countryCode = RatingHelper.getSimCountryCode(ctx);
        String countryLanguage = Locale.getDefault().getLanguage();
        String phoneModel = "Phone Model: " + android.os.Build.MODEL;
        String phoneManufacture = "Phone manufacture: " + android.os.Build.MANUFACTURER;
        String countryLanguageInfo = "Country/Language: " + countryCode + "/" + countryLanguage;
        String androidVersion = "Android version: " + android.os.Build.VERSION.RELEASE;
        String deviceInfo = appName + "\n" + appVersion + "\n" + phoneModel + '\n' + phoneManufacture + '\n' + countryLanguageInfo + "\n" + androidVersion;
        return deviceInfo;
    }

    /**
     * Walks every network entry by type name and returns true when at least one WIFI or MOBILE
     * entry is connected; entries with any other type name are ignored.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean state = false;
        boolean wifiState = false;
        boolean mobileState = false;

        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = conMan.getAllNetworkInfo();
        for (NetworkInfo ni : allNetworkInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    wifiState = true;
                    System.out.println("WIFI CONNECTION AVAILABLE");
                } else {
                    System.out.println("WIFI CONNECTION NOT AVAILABLE");
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    mobileState = true;
                    System.out.println("MOBILE INTERNET CONNECTION AVAILABLE");
                } else {
                    System.out.println("MOBILE INTERNET CONNECTION NOT AVAILABLE");
                }
            }
        }
        Log.v("", "Connection avail WIFI : " + wifiState + "\nMobile : " + mobileState);

        if (wifiState || mobileState) {
            return true;
        }
        return state;
    }

    /**
     * Tries the SIM's country, then the registered network's country, then the configuration
     * locale's country, moving on only while the result is still empty; an exception from a lookup
     * is printed and that source skipped. A non-empty result is upper-cased with Locale.US so the
     * output does not depend on the device's own locale.
     */
    public static String getSimCountryCode(Context ctx) {
        String simCountryCode = "";

        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            simCountryCode = tm.getSimCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(simCountryCode)) {
            try {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                simCountryCode = tm.getNetworkCountryIso();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(simCountryCode)) {
            try {
                simCountryCode = ctx.getResources().getConfiguration().locale.getCountry();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(simCountryCode)) {
            simCountryCode = simCountryCode.toUpperCase(Locale.US);
        }

        return simCountryCode;
    }
}
