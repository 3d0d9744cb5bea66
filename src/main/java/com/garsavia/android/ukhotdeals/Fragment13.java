/*
 * Runs the shared list fragment as a free-text search, with the fragment_search layout and the
 * literal "all" as its category. performActionOnView restores the last query from the
 * "userdetails" preferences into the search box and m_searchString. It then waits for Enter: a
 * non-blank trimmed query replaces m_searchString, the keyboard is hidden, doSearch(true) runs,
 * and the query is saved. searchURL reads m_searchString, so it must be set before doSearch.
 */
package com.garsavia.android.ukhotdeals;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

public class Fragment13  extends BaseLocalFragment
{
	  /**
	   * Holds the current query. It starts empty and changes only on restore or on Enter.
	   */
	  private String m_searchString =	"";  
	
	@Override
	protected String searchURL()
	{
		// Adds the current query, URL-encoded, for example base + "&search=tv". It is empty until
		// one is restored or entered.
		return super.searchURL() + "&search=" + Uri.encode(getSearchString());
	}
	
	@Override
	protected String getPreferencesFileName()
	{
		return Constants.prefSearchListName;
	}
	
	@Override
	protected String getDialogText()
	{
		return "deals";
	}
	
	@Override
	protected int getLayoutResourceID()
	{
		return R.layout.fragment_search;
	}
	
	private String getSearchString()
	{
		 return m_searchString;
	}
	
    @Override
    protected void performActionOnView(View v)
    {
    
   
    
   
    final EditText edittext = (EditText) v.findViewById(R.id.theSearchBox);
    
    final SharedPreferences
    	settings = getSherlockActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
   
   // Falls back to an empty string when no query has been saved.
   String searchStringPreferences = settings.getString("searchString", "");
    
   edittext.setText(searchStringPreferences);
   m_searchString = 	searchStringPreferences;
   
   
   

  
    edittext.setOnKeyListener(new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // If the event is a key-down event on the "enter" button
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_ENTER))
              {
               // Perform action on key press
            	
               if (!(edittext.getText().toString().trim().equals("")))
               {
            	   // Leading and trailing spaces are trimmed, so "  tv " becomes "tv". It is
            	   // assigned before doSearch because searchURL reads it.
            	   m_searchString = edittext.getText().toString().trim();
                 
            	   InputMethodManager mgr = (InputMethodManager)getSherlockActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
                  mgr.hideSoftInputFromWindow(edittext.getWindowToken(), 0); 
                  doSearch(true);
                  
                  final SharedPreferences
                  	settings = getSherlockActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
                 
                 SharedPreferences.Editor editor = settings.edit();
                 
                 // clear() removes every key in "userdetails" before the query is written, so
                 // afterwards that file holds only searchString.
                 editor.clear();
                 
                 editor.putString("searchString", m_searchString);                  
          	    
                 // commit writes the change synchronously before returning.
                 editor.commit();

                 // Returning true consumes the Enter press. Other keys, and Enter on a blank box,
                 // return false so the event continues as normal.
                 return true;
               }
              }
            return false;
        }
    });
    }

  
	@Override
	protected String searchCategoryName()
	{
		// A fixed literal is used here, unlike the category fragments, which read a string
		// resource.
		return "all";
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.share_light, menu);
	}
	
}
