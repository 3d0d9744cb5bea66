/*
 * Fills the navigation drawer before the inherited list setup runs. For each section it puts a
 * title string under "TAB_TITLE" and a drawable id under "TAB_RESOURCE_ID" into a fresh Bundle,
 * then passes that bundle and a fragment class to the inherited addDrawerItem. Entries are added
 * in call order: search first, then twelve deal categories, then favourites, fourteen in all.
 */
package com.garsavia.android.ukhotdeals;

import android.os.Bundle;

import com.pelrevio.android.corelibrary.BaseSherlockNavigationDrawerFragmentActivity;

public class BaseTabActivity extends BaseSherlockNavigationDrawerFragmentActivity {

	/**
	 * Each section gets its own Bundle. The keys are plain string literals, so the compiler will
	 * not catch a misspelt key in any one of them.
	 */
	@Override
	protected void populateList() {

		
		
		//Search
		Bundle searchBundle = new Bundle();
		// getString resolves the resource for the current configuration, so the title is a
		// ready-made string by the time it goes into the bundle.
		searchBundle.putString("TAB_TITLE", (getString(R.string.general_search)));
		searchBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_1);
		// Fragment13 is the search screen. It uses the search layout and adds the typed query to
		// its request URL.
		addDrawerItem(Fragment13.class, searchBundle);
		
		
		//Computers
		Bundle computersBundle = new Bundle();
		computersBundle.putString("TAB_TITLE", (getString(R.string.tab_category_computers)));
		computersBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_3);
		// Category entries pair a FragmentN class with its tab_category string. Fragment1 to
		// Fragment12 map in number order to computers through restaurant.
		addDrawerItem(Fragment1.class, computersBundle);		
		
		//2.Audiovisual
		Bundle audiovisualBundle = new Bundle();
		audiovisualBundle.putString("TAB_TITLE", (getString(R.string.tab_category_audiovisual)));
		audiovisualBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_4);
		addDrawerItem(Fragment2.class, audiovisualBundle);

		//3.Entertainment
		Bundle entertainmentBundle = new Bundle();
		entertainmentBundle.putString("TAB_TITLE", (getString(R.string.tab_category_entertainment)));
		entertainmentBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_5);
		addDrawerItem(Fragment3.class, entertainmentBundle);
		
		//4. Fashion
		Bundle fashionBundle = new Bundle();
		fashionBundle.putString("TAB_TITLE", (getString(R.string.tab_category_fashion)));
		fashionBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_6);
		addDrawerItem(Fragment4.class, fashionBundle);		
		
		//5 Home
		Bundle homeBundle = new Bundle();
		homeBundle.putString("TAB_TITLE", (getString(R.string.tab_category_home)));
		homeBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_7);
		addDrawerItem(Fragment5.class, homeBundle);
		
		//6 Mobiles
		Bundle mobileBundle = new Bundle();
		mobileBundle.putString("TAB_TITLE", (getString(R.string.tab_category_mobiles)));
		mobileBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_8);
		addDrawerItem(Fragment6.class, mobileBundle);
				
		//7. Travel
		Bundle travelBundle = new Bundle();
		travelBundle.putString("TAB_TITLE", (getString(R.string.tab_category_travel)));
		travelBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_9);
		addDrawerItem(Fragment7.class, travelBundle);
		
		//8. Groceries
		Bundle groceriesBundle = new Bundle();
		groceriesBundle.putString("TAB_TITLE", (getString(R.string.tab_category_groceries)));
		groceriesBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_10);
		addDrawerItem(Fragment8.class, groceriesBundle);
		
		//9 Kids
		Bundle kidsBundle = new Bundle();
		kidsBundle.putString("TAB_TITLE", (getString(R.string.tab_category_kids)));
		kidsBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_11);
		addDrawerItem(Fragment9.class, kidsBundle);
		
		//10. OtherDeals
		Bundle otherDealsBundle = new Bundle();
		otherDealsBundle.putString("TAB_TITLE", (getString(R.string.tab_category_other_deals)));
		otherDealsBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_2);
		addDrawerItem(Fragment10.class, otherDealsBundle);
			
		//11. Gaming
		Bundle gamingDealsBundle = new Bundle();
		gamingDealsBundle.putString("TAB_TITLE", (getString(R.string.tab_category_gaming)));
		gamingDealsBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_11);
		// Gaming reuses ic_drawer_11, the same icon as Kids, so these two entries look alike in
		// the drawer.
		addDrawerItem(Fragment11.class, gamingDealsBundle);
		
		//12. Restaurant
		Bundle restaurantDealsBundle = new Bundle();
		restaurantDealsBundle.putString("TAB_TITLE", (getString(R.string.tab_category_restaurant)));
		restaurantDealsBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_drawer_6);
		// Restaurant likewise reuses ic_drawer_6, which Fashion also uses.
		addDrawerItem(Fragment12.class, restaurantDealsBundle);
								

		//Favourites
		Bundle favouritesBundle = new Bundle();
		favouritesBundle.putString("TAB_TITLE", (getString(R.string.tab_favourites)));
		favouritesBundle.putInt("TAB_RESOURCE_ID", R.drawable.ic_launcher);
		// Favourites uses the launcher icon rather than a drawer icon. Its fragment extends
		// BaseCoreFragment, not the BaseLocalFragment used by the categories.
		addDrawerItem(FavouritesFragment.class, favouritesBundle);

		// The parent call comes after every addDrawerItem call, so whatever it does with the list
		// sees all fourteen entries.
		super.populateList();
	}
}
