/*
 * Gives subclassed fragments shared helpers: Crouton messages shown only while the activity is
 * usable, removal of an earlier fragment under a dialog tag, boolean preferences with defaults,
 * date formatting, a repeating wakeup alarm and the +1 button. googlePlusBuildAndConnect builds
 * and connects the Google API client, and onStop disconnects it, so the two pair across the
 * lifecycle; onStop skips this when the client was never built. googlePlusSetupButton needs
 * mPlusOneButton assigned and an attached activity, because the store address comes from the
 * activity's package name.
 */
package com.pelrevio.android.corelibrary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base fragment of the maker's apps: notifications, dialogs, preferences, dates, alarms and the
 * Google+ +1 button.
 */
public class BaseCoreFragment extends SherlockFragment {

	private static final int PLUS_ONE_REQUEST_CODE = 0;

	/**
	 * Set by a subclass from its layout; initialised with AppURL() on resume.
	 */
	protected PlusOneButton mPlusOneButton;
	/**
	 * Null until googlePlusBuildAndConnect runs, which is why onStop checks it first.
	 */
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Shows the text as a Crouton confirmation on the activity.
	 */
	protected void displayLocalNotification(int textResourceId) {
		displayLocalNotification(textResourceId, Style.CONFIRM);
	}

	protected void displayLocalNotification(int textResourceId, Style style) {
		// Detached or finishing means nothing is shown, so a late caller never hands Crouton an
		// activity that is gone.
		if (isActivityReady()) {
			Crouton.showText(getActivity(), textResourceId, style);
		}
	}

	/**
	 * Removes a fragment already shown under the tag, so a dialog shown under it again is not
	 * doubled.
	 */
	protected void prepareFragmentManager(String tag, Context context) {
		// The context must be a FragmentActivity; any other context fails this cast.
		FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
		Fragment previous = fragmentManager.findFragmentByTag(tag);
		if (previous != null) {
			// commit is asynchronous, so the removal takes effect on a later main-loop pass.
			fragmentManager.beginTransaction().remove(previous).commit();
		}
	}

	/**
	 * True while the fragment is attached to an activity that is not finishing.
	 */
	protected boolean isActivityReady() {
		return isAdded() && getActivity() != null && !getActivity().isFinishing();
	}

	protected boolean getSharedPreferencesByType(String key, boolean defaultValue) {
		// Reads the app's default preferences file, the same one setSharedPreferencesByType writes
		// to.
		return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(key, defaultValue);
	}

	protected void setSharedPreferencesByType(String key, boolean value) {
		// commit writes synchronously before returning, so a read straight after sees the new
		// value.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(key, value).commit();
	}

	/**
	 * The date alone in a java.text.DateFormat style: 0 is FULL, 3 is SHORT.
	 */
	protected String getDateFormat(int style, Date date) {
		return DateFormat.getDateInstance(style, Locale.getDefault()).format(date);
	}

	/**
	 * Sets a repeating alarm that broadcasts the intent; a later call with the same request code
	 * replaces it.
	 */
	protected void setAlarmRepeating(Context context, long triggerAtMillis, Intent intent, int requestCode, long intervalMillis) {
		// FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras
		// from this intent; FLAG_IMMUTABLE stops the receiving side from altering it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP reads triggerAtMillis as wall-clock time and wakes the device; for example a
		// trigger of now plus 60000 with an interval of 86400000 fires in one minute and then once
		// a day.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, pendingIntent);
	}

	/**
	 * The app's store page, found by its package name.
	 */
	protected String AppURL() {
		return "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
	}

	protected void googlePlusBuildAndConnect() {
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(Plus.API).build();
		// connect returns at once; the connection finishes later in the background.
		mGoogleApiClient.connect();
	}

	protected void googlePlusSetupButton() {
		// mPlusOneButton must already be assigned from the subclass's layout before this runs.
		mPlusOneButton.initialize(AppURL(), PLUS_ONE_REQUEST_CODE);
	}

	@Override
	public void onStop() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		super.onStop();
	}
}
