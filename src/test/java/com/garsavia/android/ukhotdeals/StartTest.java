/*
 * Checks the start state without starting the server or setting API_URL, calling
 * DealsTestSupport's static helpers directly. It covers the application and ACRA's toast mode, the
 * 13 drawer rows with their titles, icons and TAB_TITLE bundles, the fragment shown first, and the
 * Computers fragment's fetch button and +1 button.
 */
package com.garsavia.android.ukhotdeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startListsSearchAndCategoriesAndShowsSearchTab() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
		StartActivity activity = DealsTestSupport.start();
		ListView drawer = (ListView) activity.findViewById(com.pelrevio.android.corelibrary.R.id.left_drawer);
		ListAdapter rows = drawer.getAdapter();
		// titles and icons line up by index: row i must show titles[i] and icons[i]. Icons repeat:
		// ic_drawer_11 is used for kids and gaming, ic_drawer_6 for fashion and restaurant, and
		// ic_drawer_2 goes to other deals.
		int[] titles = { R.string.general_search, R.string.tab_category_computers, R.string.tab_category_audiovisual,
				R.string.tab_category_entertainment, R.string.tab_category_fashion, R.string.tab_category_home,
				R.string.tab_category_mobiles, R.string.tab_category_travel, R.string.tab_category_groceries,
				R.string.tab_category_kids, R.string.tab_category_other_deals, R.string.tab_category_gaming,
				R.string.tab_category_restaurant };
		int[] icons = { R.drawable.ic_drawer_1, R.drawable.ic_drawer_3, R.drawable.ic_drawer_4, R.drawable.ic_drawer_5,
				R.drawable.ic_drawer_6, R.drawable.ic_drawer_7, R.drawable.ic_drawer_8, R.drawable.ic_drawer_9,
				R.drawable.ic_drawer_10, R.drawable.ic_drawer_11, R.drawable.ic_drawer_2, R.drawable.ic_drawer_11,
				R.drawable.ic_drawer_6 };
		for (int i = 0; i < titles.length; i++) {
			// A null convertView builds every row afresh, including rows off screen.
			View row = rows.getView(i, null, drawer);
			assertEquals(activity.getString(titles[i]),
					((TextView) row.findViewById(com.pelrevio.android.corelibrary.R.id.drawer_item_title)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(com.pelrevio.android.corelibrary.R.id.drawer_item_icon))
					.getDrawable()).getCreatedFromResId());
			// Each item is a Bundle whose TAB_TITLE matches the title the row shows.
			assertEquals(activity.getString(titles[i]), ((Bundle) rows.getItem(i)).getString("TAB_TITLE"));
		}
		// No row has been picked yet, and the first fragment shown is Fragment13.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(com.pelrevio.android.corelibrary.R.id.content_frame) instanceof Fragment13);
	}

	@Test
	public void pickingDrawerRowShowsItsFragment() {
		Object shown = DealsTestSupport.pick(DealsTestSupport.start(), 1);
		assertTrue(shown instanceof Fragment1);
		// The fetch button must be visible as soon as the row is picked.
		assertEquals(View.VISIBLE, ((Fragment1) shown).getView().findViewById(R.id.fetchResultsButton).getVisibility());
	}

	@Test
	public void plusOneButtonIsInitialisedWithStorePage() {
		Fragment1 computers = DealsTestSupport.pick(DealsTestSupport.start(), 1);
		// PlusOneButton.initialize stores its URL as the tag, so this checks the URL the fragment
		// passed to it.
		assertEquals("https://play.google.com/store/apps/details?id=com.garsavia.android.ukhotdeals",
				computers.getView().findViewById(R.id.plus_one_standard_ann_button).getTag());
	}
}
