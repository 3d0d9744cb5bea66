/*
 * Sets up the other-deals category of the shared list fragment: its preferences name, dialog title
 * and search category name.
 */
package com.garsavia.android.ukhotdeals;

public class Fragment10  extends BaseLocalFragment
{
	@Override
	protected String getPreferencesFileName()
	{
		return Constants.prefOtherDealsListName;
	}
	
	@Override
	protected String getDialogText()
	{
		return this.getResources().getString(R.string.tab_category_other_deals); 
	}
	
	@Override
	protected String searchCategoryName()
	{
		return this.getResources().getString(R.string.search_category_other_deals); 
	}
}
