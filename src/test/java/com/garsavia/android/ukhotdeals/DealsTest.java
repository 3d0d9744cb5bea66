/*
 * Robolectric tests that drive the deals app through its drawer tabs, menus, dialogs, touch and
 * sensor input, checking list contents, saved preferences and cached JSON. Helpers inherited from
 * DealsTestSupport start the activity, pick drawer rows, open menu items, wait for conditions and
 * seed the cache; the answers checked here come from the server apiUrl points at. Fetches finish
 * asynchronously, so tests poll with waitFor. Tests that expect no fetch instead run the main
 * looper for a fixed time and then check that the list is unchanged.
 */
package com.garsavia.android.ukhotdeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsavia.android.ukhotdeals.objects.HotDealsResponse;
import com.pelrevio.android.corelibrary.Utility.SharedPreferencesExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DealsTest extends DealsTestSupport {

	@Test
	public void fetchButtonDownloadsCategoryDealsAndCachesThem() throws Exception {
		StartActivity activity = start();
		final Fragment1 computers = pick(activity, 1);
		// With no cache for this tab, the fetch button must be visible.
		View fetch = computers.getView().findViewById(R.id.fetchResultsButton);
		assertEquals(View.VISIBLE, fetch.getVisibility());
		fetch.performClick();
		// The fetch is asynchronous, so the test polls until all four answer items are in the
		// adapter.
		waitFor(() -> computers.m_adapter.getCount() == 4);
		View row = computers.m_adapter.getView(0, null, null);
		assertEquals("640°", ((TextView) row.findViewById(R.id.temperature)).getText().toString());
		assertEquals("27 inch monitor", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Hot 5 hours ago by dan", ((TextView) row.findViewById(R.id.hotTime)).getText().toString());
		assertEquals("£139.00", ((TextView) row.findViewById(R.id.price)).getText().toString());
		// The fourth row's hot-time line has no age part, only the poster.
		assertEquals("By cat", ((TextView) computers.m_adapter.getView(3, null, null).findViewById(R.id.hotTime)).getText().toString());
		// Reads the cache back with the same store class and file name to prove the whole answer
		// was saved.
		HotDealsResponse saved = new SharedPreferencesExecutor<HotDealsResponse>().load(activity, "computers", HotDealsResponse.class);
		assertEquals(4, saved.getDeals().getItems().size());
		waitForText(activity, R.string.toast_new_deals_downloaded);
	}

	@Test
	public void emptyAnswerSaysNoResults() throws Exception {
		// Sets the forum before start so the fetch asks for a forum whose answer has no items.
		prefs().edit().putString("FORUM_NAME", "feedback").commit();
		StartActivity activity = start();
		Fragment1 computers = pick(activity, 1);
		computers.getView().findViewById(R.id.fetchResultsButton).performClick();
		waitForText(activity, R.string.search_noresults);
		assertEquals(0, computers.m_adapter.getCount());
	}

	@Test
	public void cachedCategoryShowsWithoutAskingServer() throws Exception {
		seedCache("computers");
		Fragment1 computers = pick(start(), 1);
		// A cached tab hides its fetch button and fills from the cache.
		assertNotEquals(View.VISIBLE, computers.getView().findViewById(R.id.fetchResultsButton).getVisibility());
		// Runs the looper for two seconds so that a stray fetch would show up as more than the
		// single cached item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, computers.m_adapter.getCount());
		assertEquals("Cached deal", computers.m_adapter.getItem(0).getTitle());
	}

	@Test
	public void refreshFromMenuFetchesAgain() throws Exception {
		seedCache("computers");
		StartActivity activity = start();
		final Fragment1 computers = pick(activity, 1);
		// Refreshing from the options menu fetches even though a cache exists, replacing one
		// cached item with four.
		menu(activity, R.id.menu_refresh);
		waitFor(() -> computers.m_adapter.getCount() == 4);
	}

	@Test
	public void pullToRefreshFetchesAgain() throws Exception {
		seedCache("computers");
		final Fragment1 computers = pick(start(), 1);
		View list = computers.getView().findViewById(R.id.android_theListView);
		long t = SystemClock.uptimeMillis();
		// A down, growing moves and an up drag the list from y 5 to y 900, far enough to start a
		// pull-to-refresh.
		for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 5 }, { MotionEvent.ACTION_MOVE, 40 }, { MotionEvent.ACTION_MOVE, 80 },
				{ MotionEvent.ACTION_MOVE, 900 }, { MotionEvent.ACTION_UP, 900 } }) {
			// x stays at 50 and only y changes, so the gesture is a straight vertical pull.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, touch[0], 50, touch[1], 0));
		}
		waitFor(() -> computers.m_adapter.getCount() == 4);
	}

	@Test
	public void shakeFetchesAgainOnlyWithShakeSettingOn() throws Exception {
		seedCache("computers");
		// The accelerometer is added before the screen starts, so it already exists when the
		// screen starts.
		SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		final Fragment1 computers = pick(start(), 1);
		// With the shake setting off, a swing from x 0 to 200 must not fetch, so the count stays
		// at the one cached item.
		shake(sensors, accelerometer, 0, 200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, computers.m_adapter.getCount());
		prefs().edit().putBoolean("SETTINGS_SHAKETOLOAD", true).commit();
		// Starts where the last shake ended, so it is one swing: two would fetch twice, and the
		// second answer would land in the next test.
		shake(sensors, accelerometer, 200, 0);
		waitFor(() -> computers.m_adapter.getCount() == 4);
	}

	/**
	 * Each reading waits 250 ms of real time and advances the looper by 250 ms, so code timing
	 * readings by either clock sees them 250 ms apart.
	 */
	private static void shake(SensorManager sensors, Sensor accelerometer, float... positions) throws InterruptedException {
		for (float x : positions) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			// Only the x axis changes; y and z stay 0.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, 0 }).build());
		}
	}

	@Test
	public void tappingRowOpensDealLink() {
		seedCache("computers");
		StartActivity activity = start();
		Fragment1 computers = pick(activity, 1);
		// getRefreshableView gives the list inside the pull-to-refresh wrapper; header rows come
		// first, so the first deal sits at index getHeaderViewsCount.
		ListView rows = (ListView) computers.theListView.getRefreshableView();
		int first = rows.getHeaderViewsCount();
		rows.performItemClick(null, first, first);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// Tapping the cached item opens its link in an ACTION_VIEW intent.
		assertEquals("http://localhost/deals/cached", opened.getDataString());
	}

	@Test
	public void searchTabFetchesQueryAndRemembersIt() throws Exception {
		StartActivity activity = start();
		final Fragment13 search = pick(activity, 0);
		EditText box = (EditText) search.getView().findViewById(R.id.theSearchBox);
		// A query of spaces only sends nothing, so the list is still empty after two seconds.
		box.setText("   ");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, search.m_adapter.getCount());
		box.setText("keyboard mouse");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> search.m_adapter.getCount() == 1);
		assertEquals("Wireless keyboard and mouse set", search.m_adapter.getItem(0).getTitle());
		// The query is saved in the userdetails preferences under searchString, and a new start
		// fills the box from it.
		assertEquals("keyboard mouse", activity.getSharedPreferences("userdetails", 0).getString("searchString", null));
		final Fragment13 again = pick(start(), 0);
		EditText againBox = (EditText) again.getView().findViewById(R.id.theSearchBox);
		assertEquals("keyboard mouse", againBox.getText().toString());
		// A query with a percent sign still has to match; the first result's title shows that it
		// did.
		againBox.setText("50% off");
		againBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> "Pizza restaurant 50% off".equals(again.m_adapter.getItem(0).getTitle()));
	}

	@Test
	public void failedFetchSaysSoAndKeepsList() throws Exception {
		seedCache("computers");
		// Replaces the API path with a missing one so the refresh fails while the cached item
		// stays shown.
		prefs().edit().putString("API_URL", apiUrl.replace("rest_api/v2/", "missing/")).commit();
		StartActivity activity = start();
		Fragment1 computers = pick(activity, 1);
		menu(activity, R.id.menu_refresh);
		waitForText(activity, R.string.toast_deals_download_failed);
		assertEquals("Cached deal", computers.m_adapter.getItem(0).getTitle());
	}

	@Test
	public void answerForTabLeftBeforeItArrivesIsDropped() throws Exception {
		StartActivity activity = start();
		Fragment1 computers = pick(activity, 1);
		// The computers fetch starts, and then the audiovisual tab replaces it before that answer
		// arrives; only the new tab fills, and the old tab's list stays empty.
		computers.getView().findViewById(R.id.fetchResultsButton).performClick();
		final Fragment2 audiovisual = pick(activity, 2);
		audiovisual.getView().findViewById(R.id.fetchResultsButton).performClick();
		waitFor(() -> audiovisual.m_adapter.getCount() == 2);
		assertEquals(0, computers.m_adapter.getCount());
	}

	@Test
	public void sortOrderDialogSavesOrderThatNextFetchSends() throws Exception {
		// Row 1 of the sort dialog saves new, and the first title of the next fetch shows the
		// order was sent.
		final Fragment1 computers = fetchAfterPicking(1, R.id.menu_sortorder, "sortOrderDialog", 1);
		assertEquals("new", prefs().getString("ORDER_NAME", null));
		waitFor(() -> computers.m_adapter.getCount() == 4);
		assertEquals("USB-C hub 7 in 1", computers.m_adapter.getItem(0).getTitle());
	}

	@Test
	public void forumDialogSavesForumThatNextFetchSends() throws Exception {
		// Row 2 of the forum dialog saves vouchers, and that forum answers with a single item.
		final Fragment1 computers = fetchAfterPicking(1, R.id.menu_forumname, "forumNameDialog", 2);
		assertEquals("vouchers", prefs().getString("FORUM_NAME", null));
		waitFor(() -> computers.m_adapter.getCount() == 1);
		assertEquals("USB-C hub 7 in 1", computers.m_adapter.getItem(0).getTitle());
	}

	@Test
	public void numberOfItemsDialogSavesCountThatNextFetchSends() throws Exception {
		// Row 1 of the count dialog saves 10, and the search tab's next fetch returns ten items.
		final Fragment13 search = fetchAfterPicking(0, R.id.menu_numberofitems, "numberOfItemsDialog", 1);
		assertEquals(10, prefs().getInt("NUMBER_RESULTS", 0));
		waitFor(() -> search.m_adapter.getCount() == 10);
	}

	@Test
	public void dialogOpenWhenScreenTurnsClosesAndOpensAgainOnNewScreen() {
		// setup takes the activity through create, start, resume and becoming visible.
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		pick(controller.get(), 1);
		menu(controller.get(), R.id.menu_sortorder);
		// recreate saves state and builds a new activity as a configuration change does; the
		// restored dialog closes itself, so after the looper runs no fragment is left under the
		// tag.
		StartActivity activity = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("sortOrderDialog"));
		// Opening the menu again shows a new dialog whose choice still saves the order.
		menu(activity, R.id.menu_sortorder);
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sortOrderDialog");
		((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 1, 1);
		assertEquals("new", prefs().getString("ORDER_NAME", null));
	}

	/** Opens a drawer row, picks a dialog's item from the menu, then taps the fetch button. */
	private static <T extends BaseLocalFragment> T fetchAfterPicking(int row, int menuItem, String dialogTag, int index) {
		StartActivity activity = start();
		T fragment = pick(activity, row);
		menu(activity, menuItem);
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
		((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, index, index);
		// A settings-changed toast must be the latest one before the fetch is started.
		assertEquals(activity.getString(R.string.toast_settings_changed), ShadowToast.getTextOfLatestToast());
		fragment.getView().findViewById(R.id.fetchResultsButton).performClick();
		return fragment;
	}

	@Test
	public void settingsItemOpensSettings() {
		StartActivity activity = start();
		pick(activity, 1);
		menu(activity, R.id.menu_settings);
		// Only the target class of the started intent is checked.
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
