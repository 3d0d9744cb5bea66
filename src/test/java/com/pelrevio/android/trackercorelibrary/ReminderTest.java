/*
 * Drives FragmentReminder through ReminderExampleActivity. It covers reminders stored through
 * ReminderItemDao, the grid that lists them by time, the add and edit time picker, the options
 * dialog, and the notification and vibration icons that set or cancel daily alarms, read back
 * through ShadowAlarmManager. Tests insert rows with dao() before start(), because the fragment
 * reads the stored rows when it is created; a test calls start() again to see rows added later.
 */
package com.pelrevio.android.trackercorelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavia.android.ukhotdeals.DealsTestSupport;
import com.pelrevio.android.trackercorelibrary.dao.ReminderItem;
import com.pelrevio.android.trackercorelibrary.dao.ReminderItemDao;
import com.pelrevio.android.trackercorelibrary.example.ReminderExampleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * Both fields are replaced by start() and by the recreate test; view() reads through
	 * reminders, so reminders must be updated after every rebuild.
	 */
	private ReminderExampleActivity activity;
	private FragmentReminder reminders;

	/** Each test opens its own database: the session is kept for the process otherwise. */
	@Before
	public void freshDatabase() throws Exception {
		// Clears the static fields by name through reflection; renaming any of them in
		// BaseSingleton makes this throw NoSuchFieldException.
		for (String field : new String[] { "daoReminderMaster", "daoReminderSessionInstance", "dbReminder" }) {
			java.lang.reflect.Field f = BaseSingleton.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		}
		// Croutons from an earlier test are dropped, so waitForText cannot match their text.
		Crouton.cancelAllCroutons();
	}

	private static ReminderItemDao dao() {
		return BaseSingleton.getReminderSessionInstance(RuntimeEnvironment.getApplication()).getReminderItemDao();
	}

	private void start() {
		activity = Robolectric.buildActivity(ReminderExampleActivity.class).setup().get();
		// ReminderExampleActivity adds its fragment at android.R.id.content.
		reminders = (FragmentReminder) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private View view(int id) {
		return reminders.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void touch(int id) {
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no ACTION_UP, so this reaches views that act on the down
		// event and not click listeners, which fire on ACTION_UP.
		view(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DialogFragment dialog(String tag) {
		// Idles first so the transaction that shows the dialog fragment has run; the lookup gives
		// null if no fragment has that tag.
		shadowOf(Looper.getMainLooper()).idle();
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private void pickTime(int hour, int minute) {
		TimePickerDialog picker = (TimePickerDialog) dialog("setTimeDialog").getDialog();
		// Sets the time, then presses OK, which hands those values to the picker's listener.
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Taps a reminder cell and picks an option: 0 edit, 1 enable/disable, 2 delete. */
	private void option(int cell, int index) {
		((GridView) view(R.id.gvReminderTaskItems)).performItemClick(null, cell, cell);
		((android.app.AlertDialog) dialog("notificationItemOptionsDialog").getDialog()).getListView().performItemClick(null, index, index);
	}

	/**
	 * Builds the cell afresh and reads its time, shown zero-padded as in "07:05".
	 */
	private String cell(int position) {
		GridView grid = (GridView) view(R.id.gvReminderTaskItems);
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_item_date)).getText().toString();
	}

	private int cellIcon(int position) {
		GridView grid = (GridView) view(R.id.gvReminderTaskItems);
		Drawable icon = ((ImageView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_item_image)).getDrawable();
		// Returns the resource id the cell's icon was made from, which tells enabled cells from
		// disabled ones.
		return shadowOf(icon).getCreatedFromResId();
	}

	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void screenListsStoredRemindersByTimeWithTheirCount() {
		start();
		assertEquals("You have no reminders set", text(R.id.tvReminderInfo));
		// The rows are inserted out of order (13:30, 07:05, 13:05) and must be listed by hour,
		// then minute: 07:05, 13:05, 13:30. The count text reads "3" here and "no reminders" for
		// zero.
		dao().insert(new ReminderItem(null, 13, 30, true));
		dao().insert(new ReminderItem(null, 7, 5, false));
		dao().insert(new ReminderItem(null, 13, 5, true));
		// Starts again so a new fragment reads the rows inserted after the first start.
		start();
		assertEquals("You have 3 reminders set", text(R.id.tvReminderInfo));
		assertEquals("07:05", cell(0));
		assertEquals("13:05", cell(1));
		assertEquals("13:30", cell(2));
		// 07:05 was stored disabled and 13:05 enabled.
		assertEquals(R.drawable.reminder_list_disabled, cellIcon(0));
		assertEquals(R.drawable.reminder_list_enabled, cellIcon(1));
	}

	@Test
	public void addIconOpensPickerAtOnePmAndStoresPickedTime() {
		start();
		touch(R.id.ivAddReminder);
		TimePickerDialog picker = (TimePickerDialog) dialog("setTimeDialog").getDialog();
		// A new reminder's picker opens at 13:00.
		assertEquals(13, shadowOf(picker).getHourOfDay());
		assertEquals(0, shadowOf(picker).getMinute());
		pickTime(8, 15);
		ReminderItem stored = dao().loadAll().get(0);
		assertEquals(8, stored.getHour());
		assertEquals(15, stored.getMinute());
		// A newly added reminder is enabled by default.
		assertTrue(stored.getIsEnabled());
		assertEquals("08:15", cell(0));
		assertEquals("You have 1 reminders set", text(R.id.tvReminderInfo));
	}

	@Test
	public void pickerOpenWhenScreenTurnsClosesAndOpensAgainOnNewScreen() {
		ActivityController<ReminderExampleActivity> controller = Robolectric.buildActivity(ReminderExampleActivity.class).setup();
		activity = controller.get();
		reminders = (FragmentReminder) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		touch(R.id.ivAddReminder);
		// recreate destroys and rebuilds the activity. The picker is not restored, and the old
		// fragment's view is gone, so reminders must be looked up again before the next touch.
		activity = controller.recreate().get();
		assertNull(dialog("setTimeDialog"));
		reminders = (FragmentReminder) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		touch(R.id.ivAddReminder);
		pickTime(8, 15);
		assertEquals("You have 1 reminders set", text(R.id.tvReminderInfo));
	}

	@Test
	public void reminderOptionsEditToggleAndDelete() {
		dao().insert(new ReminderItem(null, 9, 0, true));
		start();
		// Option 0 (edit) opens the same time picker that pickTime answers.
		option(0, 0);
		pickTime(10, 30);
		assertEquals(10, dao().loadAll().get(0).getHour());
		assertEquals("10:30", cell(0));
		option(0, 1);
		assertFalse(dao().loadAll().get(0).getIsEnabled());
		assertEquals(R.drawable.reminder_list_disabled, cellIcon(0));
		option(0, 2);
		assertEquals(0, dao().count());
		assertEquals("You have no reminders set", text(R.id.tvReminderInfo));
	}

	@Test
	public void notificationsIconSetsDailyAlarmsForEnabledRemindersAndCancelsThem() throws Exception {
		// Three reminders with the middle one disabled, so two alarms are expected: one at 00:01
		// and one at 23:59.
		dao().insert(new ReminderItem(null, 0, 1, true));
		dao().insert(new ReminderItem(null, 12, 0, false));
		dao().insert(new ReminderItem(null, 23, 59, true));
		start();
		touch(R.id.ivEnableReminder);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("NOTIFICATIONS_ON", false));
		assertEquals(activity.getString(R.string.notification_reminders_on), text(R.id.tvEnableReminderInfo));
		assertEquals(R.drawable.reminders_on, shadowOf(((ImageView) view(R.id.ivEnableReminder)).getDrawable()).getCreatedFromResId());
		// Waits for the on message to appear on screen as a Crouton before the alarms are read.
		DealsTestSupport.waitForText(activity, R.string.notification_reminders_on);
		List<ShadowAlarmManager.ScheduledAlarm> set = alarms();
		assertEquals(2, set.size());
		// Indexed by request code: code 0 is 00:01 and code 1 is 23:59. The enabled reminders thus
		// get codes 0 and 1 in list order, and the disabled 12:00 gets none.
		int[][] times = { { 0, 1 }, { 23, 59 } };
		for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
			int code = shadowOf(alarm.operation).getRequestCode();
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			// Each alarm fires within the next day. Example: at 10:00, 23:59 is 13 h 59 min ahead,
			// and 00:01 has already passed today, so it is 14 h 1 min ahead, tomorrow.
			long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
			assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(times[code][0], at.get(Calendar.HOUR_OF_DAY));
			assertEquals(times[code][1], at.get(Calendar.MINUTE));
		}
		touch(R.id.ivEnableReminder);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("NOTIFICATIONS_ON", true));
		assertEquals(activity.getString(R.string.notification_reminders_off), text(R.id.tvEnableReminderInfo));
		// Turning notifications off cancels every alarm, through ReminderExampleActivity's
		// cancelAlarmsByRequestCode, so none remain scheduled.
		assertEquals(0, alarms().size());
	}

	@Test
	public void vibrateIconTogglesVibrationCarriedByLaterAlarms() {
		dao().insert(new ReminderItem(null, 9, 0, true));
		start();
		touch(R.id.ivReminderVibrate);
		assertTrue(reminders.isAlarmVibrateOn());
		assertEquals(activity.getString(R.string.notification_reminders_vibration_on), text(R.id.tvReminderVibrateInfo));
		touch(R.id.ivEnableReminder);
		// The vibration setting travels as an extra on the intent each alarm will send.
		assertTrue(shadowOf(alarms().get(0).operation).getSavedIntent().getBooleanExtra("NOTIFICATION_CAN_VIBRATE", false));
		touch(R.id.ivReminderVibrate);
		assertEquals(activity.getString(R.string.notification_reminders_vibration_off), text(R.id.tvReminderVibrateInfo));
		// Calls prepareAndSetNotifications directly so the alarms are set again with vibration now
		// off.
		reminders.prepareAndSetNotifications();
		assertFalse(shadowOf(alarms().get(0).operation).getSavedIntent().getBooleanExtra("NOTIFICATION_CAN_VIBRATE", true));
	}

	@Test
	public void dateHelpersOfTrackerFragment() {
		start();
		// Worked cases: 31 January plus one day is 1 February. Plus one month is 29 February,
		// since 2024 is a leap year and the day is limited to the month's end. February 2024 has
		// 29 days. A fourth argument of true moves the date one day ahead (31 January becomes 1
		// February).
		assertEquals(reminders.createDateByValues(2024, Calendar.FEBRUARY, 1, false),
				reminders.getDayByDirection(reminders.createDateByValues(2024, Calendar.JANUARY, 31, false), 1));
		assertEquals(reminders.createDateByValues(2024, Calendar.FEBRUARY, 29, false),
				reminders.getMonthByDirection(reminders.createDateByValues(2024, Calendar.JANUARY, 31, false), 1));
		assertEquals(29, reminders.getLastDayOfMonth(reminders.createDateByValues(2024, Calendar.FEBRUARY, 10, false)));
		assertEquals(reminders.createDateByValues(2024, Calendar.FEBRUARY, 1, false),
				reminders.createDateByValues(2024, Calendar.JANUARY, 31, true));
		Calendar midnight = Calendar.getInstance();
		midnight.setTime(reminders.createDateByValues(2024, Calendar.MARCH, 3, false));
		// None of these fields is negative, so a sum of zero means all are zero: the date is at
		// midnight.
		assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY) + midnight.get(Calendar.MINUTE) + midnight.get(Calendar.MILLISECOND));

		TextView label = new TextView(activity);
		java.util.Date today = new java.util.Date();
		reminders.setChosenDate(label, today);
		// Today is shown in the full date format in green; yesterday is shown in the
		// page_indicator_text colour.
		assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL).format(today), label.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.green), label.getCurrentTextColor());
		reminders.setChosenDate(label, reminders.getDayByDirection(today, -1));
		assertEquals(activity.getResources().getColor(R.color.page_indicator_text), label.getCurrentTextColor());
	}
}
