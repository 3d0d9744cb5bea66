/*
 * Sets up the entertainment category of the shared list fragment: its preferences name, dialog
 * title and search category name.
 */
package com.garsavia.android.ukhotdeals;

public class Fragment3  extends BaseLocalFragment
{
	@Override
	protected String getPreferencesFileName()
	{
		return Constants.prefEntertainmentListName;
	}
	
	@Override
	protected String getDialogText()
	{
		return this.getResources().getString(R.string.tab_category_entertainment); 
	}
	
	@Override
	protected String searchCategoryName()
	{
		return this.getResources().getString(R.string.search_category_entertainment); 
	}
}
