/*
 * Reads an incoming number from a nested intent and checks numbers against the emergency table.
 * isEmergencyNumber parses with libphonenumber using the SIM country as default region, takes a
 * key from the SIM operator or the calling code, and looks up the national number in
 * EmergencyNumbers. Caught exceptions make the intent reader return an empty string and the check
 * return false.
 */
package com.calldorado.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calldorado.sdk.CalldoradoSdk;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.Locale;

import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class PhoneNumberHelper {
    public static final PhoneNumberHelper instance = new PhoneNumberHelper();

    private PhoneNumberHelper() {
    }

    /**
     * Reads the Intent stored under android.intent.extra.INTENT and returns its incoming_number
     * extra. A null intent or missing extras gives null, while a caught exception gives an empty
     * string, so callers must tell the two apart.
     */
    public final String getNumberFromIntent(Intent intent) {
        String number = null;
        try {
            BaseBundle extras = intent != null ? intent.getExtras() : null;
            Object obj = null;
            if (extras != null) {
                obj = extras.get("android.intent.extra.INTENT");
            }
            // If that extra holds something other than an Intent, this cast throws
            // ClassCastException and the catch returns an empty string.
            Intent innerIntent = (Intent) obj;
            if (innerIntent != null) {
                BaseBundle innerExtras = innerIntent.getExtras();
                if (innerExtras != null) {
                    number = innerExtras.getString("incoming_number");
                }
            }
        } catch (Exception e) {
            Log.d("getNumberFromIntent", "getNumberFromIntent: exception = " + e);
            number = "";
        }
        return number;
    }

    public final boolean isEmergencyNumber(Context context, String phoneNumber) {
        TelephonyManager telephonyManager;
        Phonenumber.PhoneNumber parsedNumber;
        Exception error;
        if ((phoneNumber == null || StringsKt.isBlank(phoneNumber)) == true) {
            return false;
        }
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
            String simCountry = null;
            try {
                Object systemService = context.getSystemService("phone");
                if (systemService instanceof TelephonyManager) {
                    telephonyManager = (TelephonyManager) systemService;
                } else {
                    telephonyManager = null;
                }
                if (telephonyManager != null) {
                    String simCountryIso = telephonyManager.getSimCountryIso();
                    if (simCountryIso != null) {
                        // Locale.ROOT keeps the upper-casing independent of the device language,
                        // giving region codes in the form libphonenumber expects.
                        simCountry = simCountryIso.toUpperCase(Locale.ROOT);
                    }
                }
                // With a null region, libphonenumber accepts only numbers written in international
                // form with a leading plus sign; other numbers throw and end in false below.
                parsedNumber = phoneNumberUtil.parse(phoneNumber, simCountry);
            } catch (Exception e) {
                // Parse failures return false here directly, so they never reach the logging and
                // stat reporting at the end.
                return false;
            }
            if (parsedNumber == null) {
                return false;
            }
            try {
                // The table is keyed by the SIM's mobile country code (MCC, the first three digits of
                // the SIM operator); the calling code is the key only when no SIM operator is known.
                String simOperator = telephonyManager != null ? telephonyManager.getSimOperator() : null;
                String countryKey = simOperator != null && simOperator.length() >= 3
                        ? simOperator.substring(0, 3) : String.valueOf(parsedNumber.getCountryCode());
                // Example: with SIM operator 23415 the key is "234", whose array holds "112",
                // "999" and "911". A number whose national part is 999 gives "999", and the method
                // returns true.
                String localNumber = String.valueOf(parsedNumber.getNationalNumber());
                String[] emergencyNumbers = (String[]) EmergencyNumbers.getEmergencyNumbers().get(countryKey);
                if (emergencyNumbers != null && ArraysKt.contains(emergencyNumbers, localNumber)) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                error = e;
            }
        } catch (Exception e) {
            error = e;
        }
        // Reached only after an exception from creating the parser or from the lookup. The error
        // is printed, logged and sent as an error stat before the method returns false.
        error.printStackTrace();
        Log.d("isEmergencyNumber", "isEmergencyNumber: exception = " + error);
        CalldoradoSdk.SdkApi.sendStat("isEmergencyNumber Exception", "CDO_STAT_V7_ERROR", MapsKt.hashMapOf(TuplesKt.to("message", String.valueOf(error.getMessage()))));
        return false;
    }
}
