/*
 * Hosts one ExampleReminderFragment. It is added only on first creation, because after a rebuild
 * the FragmentManager restores the existing fragment and a second add would stack another. The
 * fragment fills FragmentReminder's hooks: no reminders on first run, an alarm intent that is a
 * broadcast of REMINDER_ACTION limited to this package and carrying REMINDER_TEXT, and cancelling
 * by request code.
 */
package com.pelrevio.android.trackercorelibrary.example;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.pelrevio.android.trackercorelibrary.FragmentReminder;

/**
 * Example use of the reminder library: an ActionBarSherlock activity hosting a FragmentReminder
 * whose alarms are broadcasts of REMINDER_ACTION, one for each request code.
 */
public class ReminderExampleActivity extends SherlockFragmentActivity {

	public static final String REMINDER_ACTION = "com.pelrevio.android.trackercorelibrary.example.REMINDER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExampleReminderFragment()).commit();
		}
	}

	public static class ExampleReminderFragment extends FragmentReminder {

		@Override
		protected void primeReminderOnFirstRun() {
			// This example starts with no reminders; the user adds them.
		}

		@Override
		protected void setAdditionalIntentData(Intent intent) {
			// Extras are ignored when AlarmManager matches PendingIntents, so this text plays no
			// part in cancelling.
			intent.putExtra("REMINDER_TEXT", "Time to check today's deals");
		}

		@Override
		protected Intent setupAlarmIntent(Context context) {
			// setPackage limits the broadcast to this app; cancelAlarmsByRequestCode rebuilds this
			// same intent so that it matches.
			return new Intent(REMINDER_ACTION).setPackage(context.getPackageName());
		}

		/** Cancels the broadcast that setAlarmRepeating set under this request code. */
		@Override
		protected void cancelAlarmsByRequestCode(int requestCode) {
			Context context = getSherlockActivity();
			// AlarmManager.cancel matches on the request code and on the intent's action and
			// package, not on extras, so requestCode must equal the one the alarm was set with.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, setupAlarmIntent(context),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
		}
	}
}
