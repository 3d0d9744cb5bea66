/*
 * Builds a drawer screen from two parallel lists, fragment classes and their argument bundles,
 * which subclasses fill through addDrawerItem. onCreate sets the layout and calls populateList,
 * which binds the adapter and the click listener. Choosing a row, or the first row on a fresh
 * start, instantiates that row's fragment with its bundle and swaps it into the content frame.
 * When the activity is recreated, the restored fragment stays in place and no row is chosen.
 */
package com.pelrevio.android.corelibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity with a navigation drawer. Subclasses add their fragments with addDrawerItem in
 * populateList() and call the base populateList() last; each item's bundle holds its title under
 * "TAB_TITLE" and its icon under "TAB_RESOURCE_ID". The first item is shown at start.
 */
public abstract class BaseSherlockNavigationDrawerFragmentActivity extends SherlockFragmentActivity {

	/**
	 * Index i here and in mDrawerBundles describes the same row; addDrawerItem is the only writer
	 * and always adds to both lists, so they stay the same length.
	 */
	private final List<Class<? extends Fragment>> mDrawerFragments = new ArrayList<Class<? extends Fragment>>();
	private final List<Bundle> mDrawerBundles = new ArrayList<Bundle>();
	protected DrawerLayout mDrawerLayout;
	protected ListView mDrawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to come before super.onCreate and setContentView, because window features can't be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_drawer);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		populateList();
		// Skipped on restore because the fragment manager brings back the shown fragment by
		// itself, and skipped when no rows were added.
		if (savedInstanceState == null && !mDrawerFragments.isEmpty()) {
			selectItem(0);
		}
	}

	protected void addDrawerItem(Class<? extends Fragment> fragmentClass, Bundle bundle) {
		mDrawerFragments.add(fragmentClass);
		mDrawerBundles.add(bundle);
	}

	/**
	 * Fills the drawer with the items added so far.
	 */
	protected void populateList() {
		mDrawerList.setAdapter(new ArrayAdapter<Bundle>(this, R.layout.navigation_drawer_item, mDrawerBundles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the row the list offers, so a new row is inflated only when none is free.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.navigation_drawer_item, parent, false);
				Bundle bundle = getItem(position);
				((TextView) row.findViewById(R.id.drawer_item_title)).setText(bundle.getString("TAB_TITLE"));
				((ImageView) row.findViewById(R.id.drawer_item_icon)).setImageResource(bundle.getInt("TAB_RESOURCE_ID"));
				return row;
			}
		});
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
	}

	/**
	 * Shows the item's fragment in the content frame, with the item's title, and closes the drawer.
	 */
	private void selectItem(int position) {
		Bundle bundle = mDrawerBundles.get(position);
		// A new instance is made on every choice, so choosing the current row again replaces it
		// with a fresh fragment that has the same bundle as arguments.
		Fragment fragment = Fragment.instantiate(this, mDrawerFragments.get(position).getName(), bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		mDrawerList.setItemChecked(position, true);
		setTitle(bundle.getString("TAB_TITLE"));
		mDrawerLayout.closeDrawer(mDrawerList);
	}
}
