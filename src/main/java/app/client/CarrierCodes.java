/*
 * Works out a mobile country code and network code for the device and returns them as integers. It
 * tries three sources in turn, each only when the previous ones left the country code null: the
 * network operator string from TelephonyManager, then the active subscriptions on API level 29 and
 * above when phone-state permission is granted, then a fixed table keyed by the two-letter country
 * of the current locale. The strings that remain are parsed to Integer, where a failed parse
 * leaves that value null. The pair is stored in the downstream and upstream fields of a new
 * SpeedPair.
 */
package app.client;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;

/**
 * Declared abstract and holding only a static method, so it is used without creating an instance.
 */
public abstract class CarrierCodes {
    /**
     * Never returns null, but either field of the returned pair can be null when no source gives a
     * usable value. It calls the telephony and subscription system services and reads the resource
     * configuration, so the Context must be able to reach both.
     */
    public static SpeedPair getCarrierInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mcc = null;
        String mnc = null;

        String networkOperator;
        // The operator string is split after its third character, so "12345" gives mcc "123" and
        // mnc "45". A null string, or one of three characters or fewer, is skipped, which leaves
        // both values null and sends control to the next source.
        if (telephonyManager != null && (networkOperator = telephonyManager.getNetworkOperator()) != null && networkOperator.length() > 3) {
            mcc = networkOperator.substring(0, 3);
            mnc = networkOperator.substring(3);
        }

        if (mcc == null) {
            // getMccString and getMncString need API level 29, and the subscription list needs
            // READ_PHONE_STATE. If either condition fails, this source is skipped without any log.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                SubscriptionManager subscriptionManager = context.getSystemService(SubscriptionManager.class);
                if (subscriptionManager != null) {
                    List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
                    if (subscriptions != null && !subscriptions.isEmpty()) {
                        // Each pass overwrites both mcc and mnc, so the loop ends holding the
                        // values of the entry it stopped on. It stops at the first entry whose mcc
                        // is non-null and whose carrier name is not "No service", compared
                        // ignoring case. If no entry qualifies, the last entry's values remain,
                        // and these may come from a no-service entry or include a null mcc.
                        for (SubscriptionInfo s : subscriptions) {
                            mcc = s.getMccString();
                            mnc = s.getMncString();

                            // A no-service entry is skipped only when it has a country code; an
                            // entry with a null mcc falls through to the next check and does not
                            // stop the loop either.
                            if (mcc != null && s.getCarrierName() != null && s.getCarrierName().toString().equalsIgnoreCase("No service")) {
                                Log.i("f", "Trying next MCC");
                                continue;
                            }

                            if ( mcc != null ) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (mcc == null) {
            // Reached only when neither device source produced a country code. The country is
            // lowercased because every key in the table is a lowercase two-letter code. Only mcc
            // is assigned in this branch, so mnc keeps whatever an earlier step put there.
            String country = context.getResources().getConfiguration().locale.getCountry();
            country = country.toLowerCase();

            // Fall back to the mobile country code of the locale's country
            HashMap<String, String> map = new HashMap<>();
            map.put("ru", "250");
            map.put("mt", "278");
            map.put("bm", "350");
            map.put("es", "214");
            map.put("sd", "634");
            map.put("gd", "352");
            map.put("gt", "704");
            map.put("au", "505");
            map.put("gf", "742");
            map.put("kp", "467");
            map.put("st", "626");
            map.put("ml", "610");
            map.put("ai", "365");
            map.put("py", "744");
            map.put("sl", "619");
            map.put("jp", "440");
            map.put("kn", "356");
            map.put("aw", "363");
            map.put("nc", "546");
            map.put("kg", "437");
            map.put("tz", "640");
            map.put("ck", "548");
            map.put("vn", "452");
            map.put("pl", "260");
            map.put("eg", "602");
            map.put("sg", "525");
            map.put("io", null);
            map.put("sm", "292");
            map.put("il", "425");
            map.put("bw", "652");
            map.put("kr", "450");
            map.put("uz", "434");
            map.put("eh", null);
            map.put("an", "362");
            map.put("gi", "266");
            map.put("bh", "426");
            map.put("mk", "294");
            map.put("bj", "616");
            map.put("gb", "234");
            map.put("jo", "416");
            map.put("gm", "607");
            map.put("tl", "514");
            map.put("cy", "280");
            map.put("gr", "202");
            map.put("is", "274");
            map.put("li", "295");
            map.put("to", "539");
            map.put("cf", "623");
            map.put("cm", "624");
            map.put("cz", "230");
            map.put("mc", "212");
            map.put("ma", "604");
            map.put("ee", "248");
            map.put("mn", "428");
            map.put("gy", "738");
            map.put("lk", "413");
            map.put("pr", "330");
            map.put("ie", "272");
            map.put("ni", "710");
            map.put("yt", null);
            map.put("tc", "376");
            map.put("ge", "282");
            map.put("ne", "614");
            map.put("zx", null);
            map.put("iq", "418");
            map.put("gn", "611");
            map.put("mq", null);
            map.put("mm", "414");
            map.put("nl", "204");
            map.put("mh", "551");
            map.put("do", "370");
            map.put("ph", "515");
            map.put("so", "637");
            map.put("rs", "220");
            map.put("as", "544");
            map.put("sz", "653");
            map.put("at", "232");
            map.put("vi", "332");
            map.put("bl", null);
            map.put("pw", "552");
            map.put("mx", "334");
            map.put("ao", "631");
            map.put("tr", "286");
            map.put("om", "422");
            map.put("bf", "613");
            map.put("pt", "268");
            map.put("mo", "455");
            map.put("hn", "708");
            map.put("cd", "630");
            map.put("dz", "603");
            map.put("mv", "472");
            map.put("ua", "255");
            map.put("fm", "550");
            map.put("qa", "427");
            map.put("bs", "364");
            map.put("sk", "231");
            map.put("je", null);
            map.put("bv", null);
            map.put("va", "225");
            map.put("gs", null);
            map.put("gh", "620");
            map.put("it", "222");
            map.put("gp", "340");
            map.put("sr", "746");
            map.put("vg", "348");
            map.put("am", "283");
            map.put("ca", "302");
            map.put("fk", "750");
            map.put("bt", "402");
            map.put("lv", "247");
            map.put("ly", "606");
            map.put("bb", "342");
            map.put("nr", "536");
            map.put("sh", null);
            map.put("ke", "639");
            map.put("id", "510");
            map.put("mg", "646");
            map.put("ug", "641");
            map.put("de", "262");
            map.put("br", "724");
            map.put("ht", "372");
            map.put("sy", "417");
            map.put("tf", null);
            map.put("zw", "648");
            map.put("ls", "651");
            map.put("bi", "642");
            map.put("ax", null);
            map.put("co", "732");
            map.put("jm", "338");
            map.put("bz", "702");
            map.put("ba", "218");
            map.put("hr", "219");
            map.put("cc", null);
            map.put("be", "206");
            map.put("pg", "537");
            map.put("nu", null);
            map.put("cx", null);
            map.put("us", "310");
            map.put("nf", null);
            map.put("md", "259");
            map.put("tw", "466");
            map.put("tt", "374");
            map.put("gq", "627");
            map.put("th", "520");
            map.put("ws", "549");
            map.put("vu", "541");
            map.put("sb", "540");
            map.put("fo", "288");
            map.put("mz", "643");
            map.put("bg", "284");
            map.put("ir", "432");
            map.put("lr", "618");
            map.put("pk", "410");
            map.put("bn", "528");
            map.put("tn", "605");
            map.put("ga", "628");
            map.put("pe", "716");
            map.put("ro", "226");
            map.put("my", "502");
            map.put("tg", "615");
            map.put("na", "649");
            map.put("tj", "436");
            map.put("tv", null);
            map.put("by", "257");
            map.put("sc", "633");
            map.put("bo", "736");
            map.put("la", "457");
            map.put("no", "242");
            map.put("ki", "545");
            map.put("za", "655");
            map.put("pa", "714");
            map.put("sv", "706");
            map.put("fj", "542");
            map.put("af", "412");
            map.put("sj", null);
            map.put("ps", "423");
            map.put("km", "654");
            map.put("pm", "308");
            map.put("kw", "419");
            map.put("lt", "246");
            map.put("cv", "625");
            map.put("tk", null);
            map.put("sn", "608");
            map.put("lb", "415");
            map.put("zm", "645");
            map.put("fi", "244");
            map.put("cl", "730");
            map.put("np", "429");
            map.put("hu", "216");
            map.put("rw", "635");
            map.put("cu", "368");
            map.put("sa", "420");
            map.put("gl", "290");
            map.put("dj", "638");
            map.put("ci", "612");
            map.put("ad", "213");
            map.put("me", "297");
            map.put("ye", "421");
            map.put("fr", "208");
            map.put("mw", "650");
            map.put("az", "400");
            map.put("hk", "454");
            map.put("kh", "456");
            map.put("al", "276");
            map.put("et", "636");
            map.put("gw", "632");
            map.put("nz", "530");
            map.put("lc", "358");
            map.put("gg", null);
            map.put("ae", "424");
            map.put("mf", null);
            map.put("ec", "740");
            map.put("dk", "238");
            map.put("cg", "629");
            map.put("mr", "609");
            map.put("cr", "712");
            map.put("hm", null);
            map.put("ng", "621");
            map.put("um",null);
            map.put("pf", "547");
            map.put("aq",null);
            map.put("gu","535");
            map.put("uy","748");
            map.put("dm","366");
            map.put("ve","734");
            map.put("tm","438");
            map.put("in","404");
            map.put("ar","722");
            map.put("bd","470");
            map.put("td","622");
            map.put("wf","543");
            map.put("ky","346");
            map.put("vc","360");
            map.put("pn",null);
            map.put("im",null);
            map.put("se","240");
            map.put("cn","460");
            map.put("ms","354");
            map.put("kz","401");
            map.put("mp","534");
            map.put("ch","228");
            map.put("lu","270");
            map.put("er","657");
            map.put("ag","344");
            map.put("mu","617");
            map.put("si","293");
            map.put("re","647");

            // A country that is missing from the table, or one stored with a null value, leaves
            // mcc null, and the returned pair then has a null downstream.
            mcc = map.get(country);
        }

        // Integer.parseInt drops leading zeros, so a code of "05" and one of "5" both give 5. A
        // non-numeric string is logged and leaves this field null instead of throwing out of the
        // method.
        Integer mccInt = null;
        if (mcc != null)
        {
            try {
                mccInt = Integer.parseInt(mcc);
            } catch (NumberFormatException e) {
                Log.e("Telmefen", "mcc number format exception: = " + e.getMessage());
            }
        }

        // Parsed separately from the country code, so a bad network code does not discard a valid
        // country code, and the reverse also holds.
        Integer mncInt = null;
        if (mnc != null)
        {
            try {
                mncInt = Integer.parseInt(mnc);
            } catch (NumberFormatException e) {
                Log.e("Telmefen", "mnc number format exception: = " + e.getMessage());
            }
        }
        // downstream carries the parsed country code and upstream the parsed network code.
        SpeedPair speedPair = new SpeedPair();
        speedPair.downstream = mccInt;
        speedPair.upstream = mncInt;
        return speedPair;
    }
}
