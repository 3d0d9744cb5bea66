/*
 * Checks the favourites flow. A long-pressed deal in a category list is stored once under
 * "myfavourites"; the favourites drawer row lists that store again on every resume; and its
 * context menu views, shares and removes deals. Each test seeds a cache, starts StartActivity,
 * picks a drawer row and acts through DealsTestSupport's helpers. storedFavourites reads the store
 * directly, so results are checked in storage as well as on screen.
 */
package com.garsavia.android.ukhotdeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garsavia.android.ukhotdeals.objects.HotDealItem;
import com.garsavia.android.ukhotdeals.objects.HotDealsResponse;
import com.pelrevio.android.corelibrary.Utility.SharedPreferencesExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends DealsTestSupport {

	/**
	 * Drawer position of the favourites list, one past the 13 rows (0 to 12) that StartTest
	 * checks.
	 */
	private static final int FAVOURITES_ROW = 13;

	private static int storedFavourites() {
		HotDealsResponse stored = new SharedPreferencesExecutor<HotDealsResponse>()
				.load(org.robolectric.RuntimeEnvironment.getApplication(), "myfavourites", HotDealsResponse.class);
		// Nothing saved yet loads as null and counts as zero, so the count can be asserted before
		// the first add.
		return stored == null ? 0 : stored.getDeals().getItems().size();
	}

	@Test
	public void dealListAddsLongPressedDealToFavouritesOnce() {
		seedCache("computers");
		StartActivity activity = start();
		// Row 1 is Computers, filled by seedCache("computers"), so the list has a deal without any
		// fetch.
		Fragment1 computers = pick(activity, 1);
		ListView rows = (ListView) computers.theListView.getRefreshableView();
		// getRefreshableView gives the inner ListView; the first deal sits after its header rows.
		longPressAndPick(rows, rows.getHeaderViewsCount(), R.id.menu_context_add_favourite);
		assertEquals(activity.getString(R.string.toast_added_to_favourites), ShadowToast.getTextOfLatestToast());
		assertEquals(1, storedFavourites());
		// Adding the same deal again must keep the count at 1 and show the already-in-favourites
		// toast.
		longPressAndPick(rows, rows.getHeaderViewsCount(), R.id.menu_context_add_favourite);
		assertEquals(activity.getString(R.string.toast_already_in_favourites), ShadowToast.getTextOfLatestToast());
		assertEquals(1, storedFavourites());
	}

	@Test
	public void favouritesRowListsFavouritesAgainOnEveryResume() {
		seedCache("myfavourites");
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		FavouritesFragment favourites = pick(controller.get(), FAVOURITES_ROW);
		assertEquals(controller.get().getString(R.string.tab_favourites), controller.get().getTitle().toString());
		assertEquals(1, favourites.m_adapter.getCount());
		assertEquals("Cached deal", favourites.m_adapter.getItem(0).getTitle());
		HotDealsResponse stored = favourites.myFavouritesObject();
		// Adding the same item again stores two entries. Only a reload from storage on resume can
		// raise the adapter's count from 1 to 2, because the row is not picked again.
		stored.getDeals().getItems().add(stored.getDeals().getItems().get(0));
		new SharedPreferencesExecutor<HotDealsResponse>().save(controller.get(), "myfavourites", stored);
		controller.pause().resume();
		assertEquals(2, favourites.m_adapter.getCount());
	}

	@Test
	public void removingFavouriteShowsNoPriceLeftFromRemovedRow() {
		seedCache("myfavourites");
		HotDealsResponse stored = new SharedPreferencesExecutor<HotDealsResponse>()
				.load(org.robolectric.RuntimeEnvironment.getApplication(), "myfavourites", HotDealsResponse.class);
		HotDealItem priced = new HotDealItem();
		priced.setTitle("Priced deal");
		priced.setMobileDealLink("http://localhost/deals/priced");
		priced.setPrice("9.99");
		// Inserting at 0 puts the priced deal first and the cached one second. After row 0 is
		// removed, the cached deal, which has no price, moves to row 0, and its price field must
		// not keep "9.99".
		stored.getDeals().getItems().add(0, priced);
		new SharedPreferencesExecutor<HotDealsResponse>().save(org.robolectric.RuntimeEnvironment.getApplication(), "myfavourites", stored);
		FavouritesFragment favourites = pick(start(), FAVOURITES_ROW);
		// Here theListView is used directly at position 0, with no header offset.
		longPressAndPick(favourites.theListView, 0, R.id.menu_context_remove);
		TextView price = (TextView) favourites.theListView.getChildAt(0).findViewById(R.id.price);
		assertEquals("Cached deal", ((TextView) favourites.theListView.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("", price.getText().toString());
	}

	@Test
	public void favouriteContextMenuViewsSharesAndRemoves() {
		seedCache("myfavourites");
		StartActivity activity = start();
		FavouritesFragment favourites = pick(activity, FAVOURITES_ROW);

		longPressAndPick(favourites.theListView, 0, R.id.menu_context_view);
		// getNextStartedActivity removes the intent it returns, so each step reads only its own
		// intent.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/deals/cached", view.getDataString());

		longPressAndPick(favourites.theListView, 0, R.id.menu_context_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// Checks only the start (title, blank line, link, blank line) and the end of the share
		// text; the part in between is not checked.
		assertTrue(text.startsWith("Cached deal\n\nhttp://localhost/deals/cached\n\n"));
		assertTrue(text.endsWith("Powered by https://play.google.com/store/apps/details?id=com.garsavia.android.ukhotdeals"));

		longPressAndPick(favourites.theListView, 0, R.id.menu_context_remove);
		assertEquals(activity.getString(R.string.toast_removed_from_favourites), ShadowToast.getTextOfLatestToast());
		// Removal must clear both the stored list and the adapter.
		assertEquals(0, storedFavourites());
		assertEquals(0, favourites.m_adapter.getCount());
	}
}
