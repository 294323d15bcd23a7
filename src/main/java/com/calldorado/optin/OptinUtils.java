/*
 * Static helpers for an opt-in consent flow. They check manifest permissions and runtime state,
 * and they decide whether opt-in screens should show, using counters and flags held in the
 * OptinConfig singleton. They also build clickable link text for those screens. Region checks pair
 * a country code with the default time zone, or return the configured test legislation when test
 * mode is on. The reminder path checks a stored interval, records the send time, creates the
 * channel, then posts a notification whose tap fires a broadcast to OptinNotificationBroadcast.
 */
package com.calldorado.optin;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.calldorado.optin.model.LinkSpec;
import com.calldorado.optin.model.PrivacyRegulation;
import com.calldorado.optin.pages.ChinesePageHelper;
import com.calldorado.optin.pages.LocationPermissions;
import com.calldorado.optin.pages.NotificationPermissions;
import com.calldorado.optin.pages.PhonePermissions;
import com.calldorado.optin.pages.OverlayPermissions;

import java.lang.reflect.Method;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class OptinUtils {

	private static final String TAG = "r";

	/**
	 * Looks only at the permissions the app declares in its manifest, not at whether the user
	 * granted them. It returns false when the package lookup fails or when no declared entry
	 * equals the given name exactly.
	 */
	public static boolean hasPermission(Context context, String permission) {
		try {
			PackageInfo info = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] list = new String[0];
			if (info != null)
				list = info.requestedPermissions;
			for (String str : list) {
				if (str.equals(permission)) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	/**
	 * True if either location permission is declared; neither one has to be granted.
	 */
	public static boolean hasLocationPermission(Context context) {
		return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
				|| hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * Called with the visible link text when a span from makeClickableText is tapped, before the
	 * browser opens.
	 */
	public static interface LinkClickListener {
		void onLinkClick(String linkText);
	}

	/**
	 * Opens the URL with a VIEW intent limited to activities that can handle browsable links.
	 */
	private static void launchBrowser(Context context, String Url) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setData(Uri.parse(Url));
		context.startActivity(i);
	}

	/**
	 * Broadcasts the event to every receiver registered for "custom_firebase_event".
	 */
	public static void sendFirebaseEvent(Context context, String eventName, String fullTextEvent) {
		// The intent is resolved against installed receivers and then sent once per receiver, with
		// its component set explicitly each time. Every failure is caught and printed, so callers
		// never see an exception.
		try {
			Intent i = new Intent("custom_firebase_event");
			List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(i, 0);
			// The check runs its own resolve query; if it finds no receiver, nothing is logged
			// about the event and nothing is sent.
			if (hasFirebaseReceiver(context)) {
				Log.d(TAG,
						"sendFirebaseEventIfPossible()  eventName = " + eventName + ", fullText = " + fullTextEvent);
				for (ResolveInfo resolveInfo : receivers) {
					// The same Intent object is reused: the extras are rewritten with the same
					// values and only the target component changes before each send.
					ComponentName cn = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
					i.putExtra("eventName", eventName);
					i.putExtra("eventType", "firebase");
					i.putExtra("fullText", fullTextEvent);
					i.setComponent(cn);
					context.sendBroadcast(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The span covers the whole input, so the entire string becomes one link. For an empty input
	 * the SpannableString is returned with no span at all.
	 */
	public static SpannableString makeClickableText(final Context context,
			final LinkClickListener listener, final String inputString, final String url, final String statEvent) {
		Log.i(TAG, "Url = " + url + ", inputString = " + inputString);
		final SpannableString s = new SpannableString(inputString);
		if (inputString.length() > 0) {
			ClickableSpan clickableSpan;
			clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View textView) {
					if (listener != null) {
						listener.onLinkClick(inputString);
					}
					launchBrowser(context, url);

					if(statEvent != null){
						OptinStats.sendOptinStat(context, statEvent);
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {// override updateDrawState
					super.updateDrawState(ds);
					Log.d(TAG,"updateDrawState: ");
					ds.setColor(OptinConfig.getInstance(context).getPrimaryColor());
					ds.setUnderlineText(false);// set to false to remove underline
					ds.setTypeface(Typeface.DEFAULT_BOLD);
				}
			};
			s.setSpan(clickableSpan, 0, inputString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}


	public static void sendPermissionNotification(Context context) {
		Log.d(TAG, "sendPermissionNotificatioin");
		// Only one notification goes out per configured interval. The timestamp is stored before
		// posting, so a second call inside the interval does nothing.
		if (OptinConfig.getInstance(context).isNotificationIntervalPassed()) {
			Log.d(TAG, "sendPermissionNotificatioin: Time for sending notification");
			OptinConfig.getInstance(context).setNotificationSentTimestamp(System.currentTimeMillis());

			// The channel must exist before posting on Android O and later, because the builder
			// refers to NOTIFICATION_CHANNEL_ID.
			createNotificationChannel2(context);

			Intent intent = new Intent(context, OptinNotificationBroadcast.class);

			// The tap origin is recorded twice, as an intent extra for the receiver and as a
			// config flag for later reads.
			intent.putExtra(EXTRA_FROM_NOTIFICATION, true);
			OptinConfig.getInstance(context).setFromNotification(true);

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
					.setSmallIcon(R.drawable.h)
					.setContentTitle(OptinConfig.getInstance(context)
							.getNotificationTitleText())
					.setContentText(OptinConfig.getInstance(context)
							.getNotificationBodyText())
					.setContentIntent(pendingIntent)
					.setAutoCancel(true)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT);

			OptinStats.sendOptinStat(context, "optin_notification_shown");
			NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
			// A fixed ID is used, so a newer reminder replaces the older one instead of stacking.
			notificationManager.notify(NOTIFICATION_ID, builder.build());
		}
	}

	/**
	 * True only on the first opt-in count for a user not marked as upgraded; isEligibleForPrompt
	 * covers counts above one.
	 */
	public static boolean shouldShowOptin(Context context) {
		OptinConfig optinConfig = OptinConfig.getInstance(context);
		return optinConfig.getOptinCount() == 1 && !optinConfig.isUserUpgraded();
	}

	public static boolean isOptinRequiredAfterSetup(Context context) {
		OptinConfig optinConfig = OptinConfig.getInstance(context);
		return optinConfig.isEulaAccepted() && optinConfig.isPpAccepted();
	}

	/**
	 * Compares the consent id from the launching intent, which defaults to 0 when the extra is
	 * missing, with the stored global id. It returns false when there is no intent.
	 */
	public static boolean hasConsentIdChanged(OptinActivity optinActivity) {

		if(optinActivity.getIntent() != null){
			OptinConfig optinConfig = OptinConfig.getInstance(optinActivity);
			if(getConsentId(optinActivity) != optinConfig.getGlobalConsentId()){
				return true;
			}
		}
		return false;
	}

	/**
	 * When fine location is granted, the CPRA limit-use flag is turned off; coarse location alone
	 * leaves it unchanged.
	 */
	public static void clearLocationConsentIfDenied(Context context) {
		final boolean hasOnlyLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
						PackageManager.PERMISSION_GRANTED;
		if (hasOnlyLocationPermission) {
			OptinConfig.getInstance(context).setCpraLimitUseEnabled(false);
		}
	}

	/**
	 * Every condition must hold, and evaluation stops at the first false.
	 */
	public static boolean canShowOptin(Activity activity) {
		return PhonePermissions.hasAllPhonePermissions(activity)
				&& LocationPermissions.hasLocationPermission(activity)
				&& OverlayPermissions.hasOverlayPermission(activity)
				&& NotificationPermissions.hasNotificationPermission(activity)
				&& ChinesePageHelper.isPromptRequired(activity);
	}

	/**
	 * A black multiply color zeroes each RGB channel, and the add color then supplies fgColor's
	 * RGB, so the drawable becomes a flat fgColor silhouette. A null drawable is returned as null.
	 */
	public static Drawable tintDrawable(Drawable drawable, int fgColor) {
		final LightingColorFilter filterToApply = new LightingColorFilter(Color.parseColor("#FF000000"), fgColor);
		if (drawable != null) {
			drawable.setColorFilter(filterToApply);
		}
		return drawable;
	}

	/**
	 * Falls back to "Unknown" when the package's own info can't be found.
	 */
	public static String getAppName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			applicationInfo = null;
		}
		return applicationInfo != null ? (String) packageManager.getApplicationLabel(applicationInfo) : "Unknown";
	}

	public static String getAppNameText(Context mContext)
	{
		// Replaces every ###app_name### placeholder in the string resource with the app label.
		return mContext.getString(R.string.x)
				.replace("###app_name###", getAppName(mContext));
	}

	/**
	 * Width in raw pixels from the resources' display metrics, not in dp.
	 */
	public static int getScreenWidth(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static boolean isAppUpdated(Context context) {
		boolean isAppUpdated = false;
		try {
			// The app counts as updated when its first install time differs from its last update
			// time. After a fresh install the two are equal.
			isAppUpdated = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).firstInstallTime != context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Only ever sets the upgraded flag to true; this method never clears it.
		if (isAppUpdated) {
			OptinConfig.getInstance(context).setUserUpgraded(true);
		}
		return isAppUpdated;
	}

	/**
	 * Shared by channel creation and the notification builder; both must use the same value.
	 */
	public static String NOTIFICATION_CHANNEL_ID = "11443365";
	/**
	 * Reused for every reminder, so each new post replaces the previous one.
	 */
	public static int NOTIFICATION_ID = 114234;
	private static void createNotificationChannel2(Context ctx) {
		// Notification channels exist only from API 26. Creating a channel again with the same ID
		// updates its name and description.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = ctx.getString(R.string.h0);
			String description = ctx.getString(R.string.b);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
			channel.setDescription(description);
			NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	public static int dpToPx(Context context, int dp) {
		// Rounds up, then takes the absolute value. For example, 10dp at density 2.625 gives
		// 26.25, which becomes 27. For -4dp at the same density, -10.5 becomes -10, then 10.
		int  result = (int)Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())));
		return result;
	}

	/**
	 * Extra key put on the notification's broadcast intent to mark that the tap came from the
	 * reminder.
	 */
	public static String EXTRA_FROM_NOTIFICATION = "from_notification";

	public static boolean isRestrictedRegion() {

		return ((isDisabledRegionA() ||
							isDisabledRegionB()));
	}

	public static boolean isDisabledRegionB() {
		return false;
	}

	public static boolean isDisabledRegionA() {
		return false;
	}

	/**
	 * Applies only in a CCPA region on API 30 or lower; in that case the result is the stored
	 * limit-use flag.
	 */
	public static boolean isCcpaOptinRequired(Context context) {
		if (isCcpaRegion(context) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
			return OptinConfig.getInstance(context).isCpraLimitUseEnabled();
		}
		return false;
	}

	/**
	 * Gets the two-letter country code in lower case, taken from the SIM, the network or the locale
	 * @return country code or an empty String if none is found
	 */
	private static String getCountryCode(Context context) {
		// The lookup order is SIM country, then network country on non-CDMA phones or the CDMA
		// home-operator code otherwise, then the locale. A result is accepted only when it is
		// exactly two characters.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			String countryCode = tm.getSimCountryIso();
			if (countryCode != null && countryCode.length() == 2) {
				return countryCode.toLowerCase();
			} else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				countryCode = tm.getNetworkCountryIso();
			} else {
				countryCode = getSystemCountryCode();
			}
			if (countryCode != null && countryCode.length() == 2) {
				return countryCode.toLowerCase();
			}
		}
		// Also reached when no telephony service is available.
		String countryCode = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
		}
		else {
			countryCode = context.getResources().getConfiguration().locale.getCountry();
		}
		// An empty locale country, as in a language-only locale, ends in the empty-string result.
		if (countryCode.length() == 2) {
			return countryCode.toLowerCase();
		}
		return "";
	}
	public static int getConsentId(OptinActivity optinActivity) {
		if (optinActivity.getIntent() != null) {
			// Returns 0 when the extra is absent, the same value as when there is no intent.
			return optinActivity.getIntent().getIntExtra("bundle_extra_consent_id", 0);
		}
		return 0;
	}

	/**
	 * Maps the mobile country code of the CDMA home operator to a country code
	 */
	private static String getSystemCountryCode() {
		try {
			// SystemProperties is not a public API, so it is read through reflection. Any failure,
			// including a parse error, ends in the catch block and returns null.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			String systemMcc = (String) get.invoke(c, "ro.cdma.home.operator.numeric");
			int countryCode = 0;
			if (!TextUtils.isEmpty(systemMcc) && systemMcc.length() >= 3) {
				// Only the first three digits are parsed as the mobile country code; for example
				// "310120" gives 310, which maps to "US".
				countryCode = Integer.parseInt(systemMcc.substring(0, 3));
			}
			switch (countryCode) {
				case 204:
					return "NL";
				case 232:
					return "AT";
				case 247:
					return "LV";
				case 255:
					return "UA";
				case 262:
					return "DE";
				case 283:
					return "AM";
				case 310:
				case 311:
				case 312:
				case 316:
					return "US";
				case 330:
					return "PR";
				case 414:
					return "MM";
				case 434:
					return "UZ";
				case 450:
					return "KR";
				case 455:
					return "MO";
				case 460:
					return "CN";
				case 619:
					return "SL";
				case 634:
					return "SD";
				// Codes not listed return null, and getCountryCode then moves on to the locale.
				default:
					return null;
			}
		} catch (Exception e) {

		}
		return null;
	}

	private static boolean hasFirebaseReceiver(Context context) {
		Intent i = new Intent("custom_firebase_event");
		// True if at least one receiver resolves for the custom event action.
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(i, 128);
		if (receivers.size() > 0) {
			return true;
		}
		Log.d(TAG, "failed to find a receiver for firebase events");
		return false;
	}

	/**
	 * Returns 0 when the package info can't be read.
	 */
	public static int getTargetSdkVersion(Context context) {
		int targetSdkVersion = 0;
		try {
			final ApplicationInfo info =
					context
							.getPackageManager()
							.getApplicationInfo(context.getPackageName(), 0);
			targetSdkVersion = info.targetSdkVersion;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return targetSdkVersion;
	}

	public static boolean isCpaRegion(Context context) {
		// In test mode the configured legislation decides the result and the device's location is
		// ignored.
		if (OptinConfig.getInstance(context).isTestLegislationMode()) {
			return (OptinConfig.getInstance(context).getTestLegislation() == PrivacyRegulation.CPA ||
							OptinConfig.getInstance(context).getTestLegislation() == PrivacyRegulation.UCPA);
		} else {
			// Outside test mode the region is a US country code plus a default time zone whose ID
			// or display name matches. For example, "America/Denver" matches through its ID.
			if (getCountryCode(context).toLowerCase().contains("us")) {
				TimeZone timeZone = TimeZone.getDefault();
				if (timeZone.getID().contains("Denver") ||
								timeZone.getID().contains("Phoenix") ||
								timeZone.getDisplayName().contains("Mountain Standard Time")) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Same scheme as isCpaRegion, matching Los_Angeles or Pacific Standard Time.
	 */
	public static boolean isCcpaRegion(Context context) {
		if (OptinConfig.getInstance(context).isTestLegislationMode()) {
			return (OptinConfig.getInstance(context).getTestLegislation() == PrivacyRegulation.CCPA);
		} else {
			if (getCountryCode(context).toLowerCase().contains("us")) {
				TimeZone timeZone = TimeZone.getDefault();
				if (timeZone.getID().contains("Los_Angeles") ||
								timeZone.getDisplayName().contains("Pacific Standard Time")) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Same scheme as isCpaRegion, matching New_York or Eastern Standard Time.
	 */
	public static boolean isDpaRegion(Context context) {
		if (OptinConfig.getInstance(context).isTestLegislationMode()) {
			return (OptinConfig.getInstance(context).getTestLegislation() == PrivacyRegulation.CTDPA ||
							OptinConfig.getInstance(context).getTestLegislation() == PrivacyRegulation.VCDPA);
		} else {
			if (getCountryCode(context).toLowerCase().contains("us")) {
				TimeZone timeZone = TimeZone.getDefault();
				if (timeZone.getID().contains("New_York") ||
								timeZone.getDisplayName().contains("Eastern Standard Time")) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * All three conditions are required: the screen has not been viewed, the count is above one,
	 * and the user is not upgraded.
	 */
	public static boolean isEligibleForPrompt(String currentScreen, Context context) {
		OptinConfig optinConfig = OptinConfig.getInstance(context);
		return !optinConfig.isScreenViewed(currentScreen)
				&& optinConfig.getOptinCount() > 1
				&& !optinConfig.isUserUpgraded();
	}

	/**
	 * Each spec converts only its first match into a link. Specs run in order against the text as
	 * already rewritten, so earlier replacements shift later offsets.
	 */
	public static SpannableStringBuilder highlightLinks(Context ctx, LinkClickListener listener, String testString, boolean addUrl, LinkSpec... linkSpecs) {

		SpannableStringBuilder formattedText = new SpannableStringBuilder(testString);

		// Go through each linkSpec to find the text to highlight
		for (LinkSpec linkItem : linkSpecs) {
			// With addUrl the spec's pattern is used as a regex. Otherwise it is quoted as a
			// literal marker on both sides, with a lazy group in between. For example, marker "##"
			// and text "Read ##terms## now" match "##terms##" and capture "terms".
			String matchPattern = addUrl ? linkItem.getPattern() : Pattern.quote(linkItem.getPattern()) + "(.*?)" + Pattern.quote(linkItem.getPattern());

			Pattern pattern = Pattern.compile(matchPattern);
			Matcher matcher = pattern.matcher(formattedText);

			if (matcher.find()) {
				// Prefers the first capture group; a regex without groups falls back to the whole
				// match.
				String matchedTextToHighlight = matcher.groupCount() > 0 ? matcher.group(1) : matcher.group(0);

				if (matchedTextToHighlight != null) {
					SpannableString clickableSpan = makeClickableText(ctx, listener, matchedTextToHighlight, linkItem.getUrl(), linkItem.getStatEvent());

					// The whole match, markers included, is replaced by the linked text. In the
					// example the result reads "Read terms now", with "terms" clickable.
					formattedText.replace(matcher.start(), matcher.end(), clickableSpan);
					Log.d(TAG, "highLightTextAndAddUrlPattern: success");
				} else {
					Log.d(TAG, "highLightTextAndAddUrlPattern: matchedTextToHighlight == null");
				}
			} else {
				Log.d(TAG, "highLightTextAndAddUrlPattern: no match on " + matchPattern + " found");
			}
		}
		return formattedText;
	}

}
