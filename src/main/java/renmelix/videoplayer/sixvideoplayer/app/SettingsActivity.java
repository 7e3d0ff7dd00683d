/*
 * Hosts the preference screen from R.xml.settings inside SettingsFragment and styles the action
 * bar. Changing the layout preference updates BaseActivity.layoutMode at once and sets a static
 * restart flag. When the activity is later destroyed, that flag makes it relaunch the app's launch
 * activity, so screens are rebuilt with the new layout. The share, rate and update entries build
 * store links from the package name.
 */
package renmelix.videoplayer.sixvideoplayer.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import renmelix.videoplayer.sixvideoplayer.BaseActivity;
import renmelix.videoplayer.sixvideoplayer.R;

public class SettingsActivity extends PreferenceActivity {

	/**
	 * Static so the nested SettingsFragment listener can set it. It is cleared in onDestroy before
	 * relaunching, so one change causes only one restart.
	 */
	private static boolean restartNeeded = false;

	@Override
	public void onBackPressed() {
		finish();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The title view is looked up by the platform's action_bar_title id. If no such view
		// exists, setTextColor throws and the catch swallows it, but the background set just
		// before is already applied.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			try {

				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowTitleEnabled(true);
				int actionBarTitleId = getResources().getIdentifier(
						"action_bar_title", "id", "android");
				TextView titleView = findViewById(actionBarTitleId);
				actionBar.setBackgroundDrawable(new ColorDrawable(0xfff2f2f2));
				titleView.setTextColor(Color.BLACK);

			} catch (Exception e) {

			}
		}
		super.onCreate(savedInstanceState);
		// replace puts the fragment straight into the window content, so the activity needs no
		// layout of its own.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment())
				.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (SettingsActivity.restartNeeded) {
			SettingsActivity.restartNeeded = false;
			// Relaunches through the package's launch intent. CLEAR_TOP closes activities above an
			// existing instance, and that instance is started afresh with the new layout mode.
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's up arrow closes settings the same way back does.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static final class SettingsFragment extends PreferenceFragment {
		@Override
		public final void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.settings);



			// Layout selector
			final String[] layoutEntries = getResources().getStringArray(
					R.array.entries_layout);
			final ListPreference layoutPreference = (ListPreference) findPreference("layout");
			// The summary shows the entry text matching the stored value; for example, a stored
			// "1" shows entries_layout[1].
			layoutPreference.setSummary(layoutEntries[Integer
					.valueOf(layoutPreference.getValue())]);
			layoutPreference
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public final boolean onPreferenceChange(
								Preference preference, Object newValue) {
							// newValue arrives as the entry value string, and returning true lets
							// the preference store it. layoutMode changes immediately, so
							// fragments built afterwards through getLayoutForMode use the new
							// layout even before the restart.
							final Integer selection = Integer.valueOf(newValue
									.toString());
							SettingsActivity.restartNeeded = true;
							BaseActivity.layoutMode = selection;
							layoutPreference
									.setSummary(layoutEntries[selection]);
							return true;
						}
					});



			// Video viewer summary
			final Spannable summaryViewer = new SpannableString(
					getString(R.string.settings_video_viewer_summary));
			summaryViewer.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					summaryViewer.length(), 0);



			final Preference sharePreference = findPreference("share_app");
			sharePreference
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public final boolean onPreferenceClick(
								final Preference preference) {
							// Sends a plain-text share whose body is a store link built from this
							// package's name; the chooser lets the user pick the target app.
							final Intent shareIntent = new Intent(
									Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent
									.putExtra(
											Intent.EXTRA_SUBJECT,
											getString(R.string.settings_share_app_summary));
							shareIntent
									.putExtra(
											Intent.EXTRA_TEXT,
											"https://market.android.com/details?id="
													+ getActivity()
															.getPackageName());
							startActivity(Intent.createChooser(shareIntent,
									getString(R.string.settings_share_app)));
							// Returning false leaves the click unhandled, so the preference's
							// default click handling still runs.
							return false;
						}
					});



			final Preference ratePreference = findPreference("rate_app");
			ratePreference
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public final boolean onPreferenceClick(
								final Preference preference) {
							// Uses the same store link as the share text, opened with ACTION_VIEW
							// so a browser or store app handles it.
							String url = "https://market.android.com/details?id="
									+ getActivity().getPackageName();
							Intent i = new Intent(Intent.ACTION_VIEW, Uri
									.parse(url));
							startActivity(i);
							return false;
						}
					});



			final Preference updatePreference = findPreference("check_for_update");
			updatePreference
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public final boolean onPreferenceClick(
								final Preference preference) {
							// Update checking shows the same store page as rating.
							String url = "https://market.android.com/details?id="
									+ getActivity().getPackageName();
							Intent i = new Intent(Intent.ACTION_VIEW, Uri
									.parse(url));
							startActivity(i);
							return false;
						}
					});
		}

	}


}
