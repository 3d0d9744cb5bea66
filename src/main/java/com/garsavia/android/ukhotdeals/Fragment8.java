/*
 * Sets up the groceries category of the shared list fragment: its preferences name, dialog title
 * and search category name.
 */
package com.garsavia.android.ukhotdeals;

public class Fragment8  extends BaseLocalFragment
{
	@Override
	protected String getPreferencesFileName()
	{
		return Constants.prefGroceriesListName;
	}
	
	@Override
	protected String getDialogText()
	{
		return this.getResources().getString(R.string.tab_category_groceries); 
	}
	
	@Override
	protected String searchCategoryName()
	{
		return this.getResources().getString(R.string.search_category_groceries); 
	}
}
