/*
 * Runs a local deals server per test class, stores its URL in the app's preferences before each
 * test, and drives the app through Robolectric as a user would. start builds StartActivity. pick,
 * menu and longPressAndPick simulate taps, then idle the main looper so the work they post runs.
 * waitFor alternates real sleeps with looper time, so answers from the server thread get
 * delivered. seedCache saves a one-deal answer under a category's name, so a list shows content
 * without a fetch. Every helper that reaches the network needs startServer to have run first,
 * since apiUrl stays null until then.
 */
package com.garsavia.android.ukhotdeals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.garsavia.android.ukhotdeals.objects.HotDealItem;
import com.garsavia.android.ukhotdeals.objects.HotDealsResponse;
import com.pelrevio.android.corelibrary.Utility.SharedPreferencesExecutor;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * Starts the deals API replacement in stubs/ for a test class and points the app at it; starts
 * the app as a user would and waits for its answers.
 */
public abstract class DealsTestSupport {

	/**
	 * One process shared by every test of the class, started in startServer and destroyed in
	 * stopServer.
	 */
	private static Process server;
	protected static String apiUrl;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ProcessBuilder("python3", "stubs/deals_api.py", "0").start();
		String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		apiUrl = "http://127.0.0.1:" + port + "/rest_api/v2/";
	}

	protected static String imageUrl() {
		return apiUrl.replace("rest_api/v2/", "images/cached.png");
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void pointAppAtServer() {
		// Croutons queued by an earlier test are dropped, so their text cannot satisfy waitForText
		// in this one.
		Crouton.cancelAllCroutons();
		// commit writes synchronously, so the URL is stored before the test starts the activity.
		prefs().edit().putString("API_URL", apiUrl).commit();
	}

	protected static android.content.SharedPreferences prefs() {
		// Robolectric gives every test a new application, so values in this file do not carry over
		// between tests.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	/** Stores one deal as the category's cached answer, as an earlier fetch would have. */
	protected static void seedCache(String fileName) {
		// The fileName argument is the cache name, such as "computers" or "myfavourites" in the
		// tests; FavouritesTest loads the same name back with HotDealsResponse.class.
		HotDealItem item = new HotDealItem();
		item.setTitle("Cached deal");
		item.setMobileDealLink("http://localhost/deals/cached");
		item.setDealImage(imageUrl());
		HotDealsResponse response = new HotDealsResponse();
		response.getDeals().getItems().add(item);
		new SharedPreferencesExecutor<HotDealsResponse>().save(RuntimeEnvironment.getApplication(), fileName, response);
	}

	protected static StartActivity start() {
		// setup runs create, start, resume and makes the activity visible, so the drawer and the
		// first fragment exist when this returns.
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	/**
	 * Picks a drawer row and returns the fragment it shows. The row's fragment replaces the old one
	 * before the main looper hands on anything already queued, such as an answer for the old one.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T pick(StartActivity activity, int row) {
		ListView drawer = (ListView) activity.findViewById(com.pelrevio.android.corelibrary.R.id.left_drawer);
		// Clicks with a null view, passing row as both the position and the id.
		drawer.performItemClick(null, row, row);
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		// Unchecked cast: a wrong T only fails at the caller's assignment, with a
		// ClassCastException.
		return (T) activity.getSupportFragmentManager().findFragmentById(com.pelrevio.android.corelibrary.R.id.content_frame);
	}

	/** Picks an item of the activity's options menu, as inflated by the shown fragment. */
	protected static void menu(Activity activity, int itemId) {
		// A new menu for each call; onCreatePanelMenu lets the activity and the shown fragment
		// inflate into it, so itemId must be one of the items they add.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses a list row, as a user would, and picks an item of the context menu shown. */
	protected static void longPressAndPick(ListView list, int position, int itemId) {
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt takes an index among the visible children, hence the subtraction. The
		// position counts header rows, which is why FavouritesTest passes getHeaderViewsCount()
		// for the first deal.
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The context menu appears as the latest alert dialog, whose rows are MenuItems. Every row
		// with a matching id is clicked; if none matches, nothing is clicked and the test's own
		// asserts fail.
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
				items.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, in real and in its own time, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 400 rounds: about 10 s of real time (400 × 25 ms) and 40 s of looper time (400 ×
		// 100 ms). The sleep lets the server answer; idleFor runs posted and delayed callbacks,
		// such as Crouton timers.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The condition is checked once more after the loop, so a condition that becomes true in
		// the last round still passes.
		Assert.assertTrue("timed out", condition.call());
	}

	/** Waits until a view on the activity's screen shows the text, as a Crouton does. */
	public static void waitForText(final Activity activity, final int textId) throws Exception {
		waitFor(() -> shows(activity.getWindow().getDecorView(), activity.getString(textId)));
	}

	private static boolean shows(View view, String text) {
		// contentEquals is used because getText returns a CharSequence, possibly a Spannable,
		// which equals would never match against a String.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		// Searches depth-first through the whole decor view without checking visibility, so a
		// hidden TextView with the text also counts.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
