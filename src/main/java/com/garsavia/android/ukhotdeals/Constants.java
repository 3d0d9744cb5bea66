/*
 * Holds the preference names that each list fragment returns as its storage name: one per deal
 * category, plus search, all and favourites. It extends BaseConstants, so inherited constants are
 * also reachable through this class.
 */
package com.garsavia.android.ukhotdeals;

import com.pelrevio.android.corelibrary.BaseConstants;

public class Constants extends BaseConstants {

	
	//SHARED PREFERENCES
	public static final String prefComputersDealsFileName = "computers";
	public static final String prefAudioVisualListName = "audiovisual";
	public static final String prefEntertainmentListName = "entertainment";
	public static final String prefFashionListName = "fashion";
	public static final String prefHomeListName = "home";
	public static final String prefMobilesListName = "mobiles";
	public static final String prefTravelListName = "travel";
	public static final String prefGroceriesListName = "groceries";
	public static final String prefKidsListName = "kids";
	public static final String prefOtherDealsListName = "otherdeals";
	public static final String prefSearchListName = "search";
	public static final String prefAllDealsFileName = "all";
	public static final String prefGamingListName = "gaming";
	public static final String prefRestaurantListName = "restaurant";	
	/**
	 * FavouritesFragment uses this key both to load and to save. Renaming it would leave already
	 * saved favourites under the old name.
	 */
	public static final String prefMyFavouritesListName = "myfavourites";

}
