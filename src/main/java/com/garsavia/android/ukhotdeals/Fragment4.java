/*
 * Sets up the fashion category of the shared list fragment: its preferences name, dialog title and
 * search category name.
 */
package com.garsavia.android.ukhotdeals;

public class Fragment4  extends BaseLocalFragment
{
	@Override
	protected String getPreferencesFileName()
	{
		return Constants.prefFashionListName;
	}
	
	@Override
	protected String getDialogText()
	{
		return this.getResources().getString(R.string.tab_category_fashion); 
	}
	
	@Override
	protected String searchCategoryName()
	{
		return this.getResources().getString(R.string.search_category_fashion); 
	}
}
