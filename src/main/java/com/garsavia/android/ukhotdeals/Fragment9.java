/*
 * Sets up the kids category of the shared list fragment: its preferences name, dialog title and
 * search category name.
 */
package com.garsavia.android.ukhotdeals;

public class Fragment9  extends BaseLocalFragment
{
	@Override
	protected String getPreferencesFileName()
	{
		return Constants.prefKidsListName;
	}
	
	@Override
	protected String getDialogText()
	{
		return this.getResources().getString(R.string.tab_category_kids); 
	}
	
	@Override
	protected String searchCategoryName()
	{
		return this.getResources().getString(R.string.search_category_kids); 
	}
}
