/*
 * Sets up the audiovisual category of the shared list fragment: its preferences name, dialog title
 * and search category name.
 */
package com.garsavia.android.ukhotdeals;

public class Fragment2  extends BaseLocalFragment
{
	@Override
	protected String getPreferencesFileName()
	{
		return Constants.prefAudioVisualListName;
	}
	
	@Override
	protected String getDialogText()
	{
		return this.getResources().getString(R.string.tab_category_audiovisual); 
	}
	
	@Override
	protected String searchCategoryName()
	{
		return this.getResources().getString(R.string.search_category_audiovisual); 
	}
}
