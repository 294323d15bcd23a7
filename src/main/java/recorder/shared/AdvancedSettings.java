/*
 * Shows a settings screen built from an XML preference resource, with an AppCompat toolbar as its
 * action bar. PreferenceActivity has no AppCompat support of its own, so a lazily created
 * AppCompatDelegate receives the lifecycle callbacks, content views, menu inflater and title
 * changes, and it supplies the support action bar. onPostCreate loads the preferences, sets the
 * layout, then finds, installs and styles the toolbar, so the toolbar calls depend on the layout
 * being set first. A static listener rewrites a preference's summary to show its new value.
 */
package recorder.shared;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.RingtonePreference;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.adapters.facebook.R;

public class AdvancedSettings extends PreferenceActivity {
	/**
	 * Created on first use by getDelegate; every later call returns the same instance, bound to
	 * this activity.
	 */
	private AppCompatDelegate delegate;

	private AppCompatDelegate getDelegate() {
		if (delegate == null) {
			delegate = AppCompatDelegate.create(this, null);
		}
		return delegate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view factory has to be installed before super.onCreate so AppCompat can take over
		// view inflation for this activity.
		getDelegate().installViewFactory();
		getDelegate().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Forwarded after the platform callback so the delegate's lifecycle follows the activity's
		// own.
		getDelegate().onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getDelegate().onDestroy();

	}

	/**
	 * Always reports the xml-defined preferences as accessible.
	 */
	private static boolean isSettingsAvailable(Context context) {
		return true;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onPostCreate(Bundle savedInstanceState) {

		getDelegate().installViewFactory();
		getDelegate().onCreate(savedInstanceState);
		super.onPostCreate(savedInstanceState);

		// Preferences are added before the layout is set; the toolbar lookup below needs the
		// layout from the next line to be in place.
		addPreferences();
		setContentView(2131558625);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The title is wrapped in a white font tag and rendered through Html.fromHtml, so the
		// toolbar shows it in white whatever the theme's text color is.
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+getString(2131951671)+"</font>"));
		Log.d("AdvancedSettings","title String = "+ getString(2131951671));
		getSupportActionBar().setLogo(2131755010);

	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().addContentView(view, params);
	}

	public ActionBar getSupportActionBar() {
		return getDelegate().getSupportActionBar();
	}

	public void setSupportActionBar(Toolbar toolbar) {
		getDelegate().setSupportActionBar(toolbar);
	}

	@Override
	public MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	/**
	 * The setContentView and addContentView overloads all go through the delegate so views are
	 * placed inside AppCompat's decor, where the toolbar can act as action bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		getDelegate().setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		getDelegate().setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().setContentView(view, params);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// Passing the title on keeps the toolbar title in step with setTitle calls on the
		// activity.
		getDelegate().setTitle(title);
	}

	@Override
	public void invalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}

	@Override
	public Resources.Theme getTheme() {
		Resources.Theme theme = super.getTheme();
		// Applied with force set to true, so the style's attributes override the base theme's; it
		// is reapplied on each getTheme call.
		theme.applyStyle(2132017214, true);

		return theme;
	}





	/**
	 * A preference value change listener that updates the preference's summary
	 * to reflect its new value.
	 */
	private static Preference.OnPreferenceChangeListener summaryUpdater = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object value) {
			String stringValue = value.toString();
			if (preference instanceof ListPreference) {
				// For list preferences, look up the correct display value in
				// the preference's 'entries' list.
				ListPreference listPreference = (ListPreference) preference;
				// findIndexOfValue returns -1 when the string matches no entry value, which clears
				// the summary; with values {"a","b"} and new value "b", the index is 1 and the
				// summary becomes entries[1].
				int index = listPreference.findIndexOfValue(stringValue);
				// Set the summary to reflect the new value.
				preference.setSummary(index >= 0 ? listPreference.getEntries()[ index ] : null);
			}
			else if (preference instanceof RingtonePreference) {
				// For ringtone preferences, look up the correct display value using
				// RingtoneManager.
				if (TextUtils.isEmpty(stringValue)) {
					// Empty values correspond to 'silent' (no ringtone).
				}
				else {
					// A lookup that fails to resolve the URI gives null, handled below by clearing
					// the summary.
					Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(stringValue));
					if (ringtone == null) {
						// Clear the summary if there was a lookup error.
						preference.setSummary(null);
					} else {
						// Set the summary to reflect the new ringtone display
						// name.
						String name = ringtone.getTitle(preference.getContext());
						preference.setSummary(name);
					}
				}
			}
			else {
				// For all other preferences, set the summary to the value's
				// simple string representation.
				preference.setSummary(stringValue);
			}
			// Returning true lets the new value be stored; for an empty ringtone value the summary
			// is left as it was.
			return true;
		}
	};

	private void addPreferences() {
		// isSettingsAvailable always returns true, so this guard never returns early and the
		// resource is always loaded.
		if (!isSettingsAvailable(this)) {
			return;
		}


		addPreferencesFromResource(2132148224);
	}

}
