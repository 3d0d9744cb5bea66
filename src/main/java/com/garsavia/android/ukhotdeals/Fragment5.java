/*
 * Sets up the home category of the shared list fragment: its preferences name, dialog title and
 * search category name.
 */
package com.garsavia.android.ukhotdeals;

public class Fragment5  extends BaseLocalFragment
{
	@Override
	protected String getPreferencesFileName()
	{
		return Constants.prefHomeListName;
	}
	
	@Override
	protected String getDialogText()
	{
		return this.getResources().getString(R.string.tab_category_home); 
	}
	
	@Override
	protected String searchCategoryName()
	{
		return this.getResources().getString(R.string.search_category_home); 
	}
}
