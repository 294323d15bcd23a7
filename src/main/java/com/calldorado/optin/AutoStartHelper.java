/*
 * Opens the device maker's own auto-start or background-launch settings screen, and tells callers
 * whether such a screen is needed. The choice rests on the lowercased Build.BRAND plus whether
 * that brand's system package is installed. One shared instance holds the most recent Activity,
 * and both getInstance and openAutoStartSettings replace it. Each brand method launches an
 * explicit component through startSettingsActivity. That call rethrows launch failures, so the
 * brand method can fall through to another component name. A launch needs the held activity to be
 * an OptinActivity, and its result returns through that activity's top page.
 */
package com.calldorado.optin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

public final class AutoStartHelper {
    private final static String TAG = AutoStartHelper.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call and then shared by every caller for the life of
     * the process.
     */
    private static AutoStartHelper instance;
    /**
     * Only startSettingsActivity and openAppSettings launch from this field. Callers must
     * therefore pass a current Activity through getInstance or openAutoStartSettings before either
     * of those runs.
     */
    private Activity activity;


    private AutoStartHelper(Activity activity) {
        this.activity = activity;
    }


    /**
     * Each brand method follows the same pattern: check that the package is installed, then try
     * one or more components. It returns false when the package is absent or every launch threw.
     * The Activity parameter serves only as the Context for the package lookup.
     */
    private boolean openAsusSettings(Activity activity) {
        if (isPackageInstalled(activity, "com.asus.mobilemanager")) {
            try {
                return startSettingsActivity("com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    private boolean openHuaweiSettings(Activity activity) {
        boolean success = false;

        if (isPackageInstalled(activity, "com.huawei.systemmanager")) {
            // Each fallback runs only when the previous launch threw, which works because
            // startSettingsActivity rethrows. If all three throw, success stays false.
            try {
                success = startSettingsActivity("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    success = startSettingsActivity("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                } catch (Exception ex) {
                    ex.printStackTrace();

                    try {
                        success = startSettingsActivity("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            }
        }

        return success;
    }


    private boolean openLetvSettings(Activity activity) {
        if (isPackageInstalled(activity, "com.letv.android.letvsafe")) {
            try {
                return startSettingsActivity("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    private boolean openEvenwellSettings(Activity activity) {
        if (isPackageInstalled(activity, "com.evenwell.powersaving.g3")) {
            try {
                return startSettingsActivity("com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    private boolean openOppoSettings(Activity activity) {
        // The launch is attempted when any one of the three packages is installed. The first
        // component tried still names one specific package, so it can throw and move on to the
        // fallbacks.
        boolean isSafeAppInstalled = isPackageInstalled(activity, "com.coloros.safecenter")
                || isPackageInstalled(activity, "com.oppo.safe")
                || isPackageInstalled(activity, "com.coloros.oppoguardelf");
        boolean success = false;

        if (isSafeAppInstalled) {
            try {
                success = startSettingsActivity("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    success = startSettingsActivity("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                } catch (Exception ex) {
                    ex.printStackTrace();

                    try {
                        success = startSettingsActivity("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                    } catch (Exception exc) {
                        // A failure of this last attempt is dropped without logging, and the
                        // method returns false.
                        try {
                            success = startSettingsActivity("com.coloros.oppoguardelf", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                        } catch (Exception ec) {

                        }
                    }
                }
            }
        }

        return success;
    }


    private boolean openVivoSettings(Activity activity) {
        boolean isSafeAppInstalled = isPackageInstalled(activity, "com.iqoo.secure")
                || isPackageInstalled(activity, "com.vivo.permissionmanager");
        boolean success = false;

        if (isSafeAppInstalled) {
            try {
                success = startSettingsActivity("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    success = startSettingsActivity("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                } catch (Exception ex) {
                    ex.printStackTrace();

                    try {
                        success = startSettingsActivity("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            }
        }

        return success;
    }


    private boolean openXiaomiSettings(Activity activity) {
        if (isPackageInstalled(activity, "com.miui.securitycenter")) {
            try {
                return startSettingsActivity("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } catch (Exception e) {
                // Unlike the other brand methods, the failure is written to the debug log instead
                // of a stack trace. The result is still false.
                Log.d(TAG, "autoStartXiaomi: " + e);
            }
        }

        return false;
    }


    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for basic info on every installed application. The loop then compares
        // package names exactly and case-sensitively. needsAutoStartPermission may call this
        // several times, and each call repeats the full list and scan.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        for (ApplicationInfo info : packages) {
            if (info.packageName.equals(packageName)) {
                Log.d(TAG, "Package for " + packageName + " found!");
                return true;
            }
        }

        Log.d(TAG, "Package for " + packageName + " NOT found!");

        return false;
    }


    /**
     * Later calls get the same instance and replace the held activity with their own, so the
     * helper acts on the latest caller's activity.
     */
    public static AutoStartHelper getInstance(Activity activity) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {

            synchronized (AutoStartHelper.class) {
                if (instance == null) {
                    instance = new AutoStartHelper(activity);
                }
            }
        }

        // Runs on every call, including the first, so the instance always holds the caller's
        // activity.
        instance.activity = activity;
        return instance;
    }

    private boolean startSettingsActivity(String packageName, String activityName) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, activityName));
            // If the held activity is not an OptinActivity, the cast throws. The catch below logs
            // and rethrows that error, and the brand method treats it like a missing screen.
            OptinActivity oa = (OptinActivity) activity;
            oa.getTopPage().startActivityForResult(intent, 59731);
            // True only means startActivityForResult returned without throwing. Android throws
            // ActivityNotFoundException when the named component does not exist, which is what
            // drives the fallbacks.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    public void openAppSettings() {
        // Opens the system app-details page for this app's own package, launched from the held
        // activity without waiting for a result.
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        i.setData(uri);
        activity.startActivity(i);
    }


    public boolean needsAutoStartPermission(Context context) {
        try {
            // Lowercasing makes the brand checks below case-insensitive, matching the
            // equalsIgnoreCase checks in the isX methods.
            String brand = Build.BRAND.toLowerCase();
            int androidVersion;
            String androidStr = Build.VERSION.RELEASE;

            // Only the major version is kept. For example, "8.1.0" becomes the substring "8" and
            // parses to 8, while "11" parses directly to 11. A release string whose leading part
            // is not a number throws NumberFormatException, and the catch below then returns
            // false.
            if (androidStr.contains(".")) {
                androidVersion = Integer.parseInt(androidStr.substring(0, androidStr.indexOf(".")));

            } else {
                androidVersion = Integer.parseInt(androidStr);
            }

            // Stays false unless the brand matches a listed one and that brand's package is
            // installed. For the two brands that share the system-manager package, a release
            // parsing to 7 or 8 keeps it false. So "8.1" gives false, while "9" or "6.0" gives
            // true.
            boolean status = false;

            Log.d(TAG, "Android version: " + androidVersion + ", brand = " + brand);

            // Huawei and Honor need it only outside Android 7 and 8
            if ((brand.equals("letv") && isPackageInstalled(context, "com.letv.android.letvsafe")) ||
                    (brand.equals("oppo") && isPackageInstalled(context, "com.coloros.safecenter")) ||
                    (brand.equals("oppo") && isPackageInstalled(context, "com.coloros.oppoguardelf")) ||
                    (brand.equals("vivo") && isPackageInstalled(context, "com.iqoo.secure")) ||
                    (brand.equals("nokia") && isPackageInstalled(context, "com.evenwell.powersaving.g3")) ||
                    (brand.equals("asus") && isPackageInstalled(context, "com.asus.mobilemanager")) ||
                    (brand.equals("xiaomi") && isPackageInstalled(context, "com.miui.securitycenter")) ||
                    ((brand.equals("huawei") && isPackageInstalled(context, "com.huawei.systemmanager")) && !(androidVersion >= 7 && androidVersion <= 8)) ||
                    (brand.equals("honor") && isPackageInstalled(context, "com.huawei.systemmanager")) && !(androidVersion >= 7 && androidVersion <= 8) ||
                    brand.equals("redmi") && isPackageInstalled(context, "com.miui.securitycenter")) {
                status = true;
            }

            return status;
        } catch (Exception e) {
            // Any exception here, most likely the version parse, is logged and treated as no
            // permission needed.
            Log.d(TAG, "isAutoStartManufacture: " + e);
        }

        return false;
    }


    public boolean isHuaweiOrHonor() {
        String brand = Build.BRAND.toLowerCase();
        return brand.equals("huawei") || brand.equals("honor");
    }


    public boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.BRAND);
    }


    public boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.BRAND);
    }



    public boolean openAutoStartSettings(Activity activity) {
        // Stored so that startSettingsActivity launches from this activity. The brand methods
        // receive the same activity only for package lookups.
        this.activity = activity;
        String brand = Build.BRAND.toLowerCase();

        Log.d(TAG, "requestPermission: android version = " + Build.VERSION.RELEASE + ", brand = " + brand);


        // Brands that share a vendor package share a branch. No Android version check is made
        // here, unlike in needsAutoStartPermission, so this may open a screen that check would
        // call unneeded. An unlisted brand skips the switch and returns false without launching
        // anything.
        switch (brand) {
            case "letv":
                return openLetvSettings(activity);

            case "oppo":
                return openOppoSettings(activity);

            case "vivo":
                return openVivoSettings(activity);

            case "honor":
            case "huawei":
                return openHuaweiSettings(activity);

            case "nokia":
                return openEvenwellSettings(activity);

            case "redmi":
            case "xiaomi":
                return openXiaomiSettings(activity);

            case "asus":
                return openAsusSettings(activity);
        }

        return false;
    }
}
