/*
 * Shows the user's saved favourite deals and offers open, share and remove actions through a
 * long-press context menu. Favourites are stored as one HotDealsResponse under the favourites
 * preference key through Utility.SharedPreferencesExecutor. onCreateView wires an empty backing
 * list to the adapter, and onResume reloads it from storage, so the list refreshes each time the
 * fragment returns. The menu position indexes both the displayed list and the stored item list;
 * these line up because the displayed list is copied from the stored one in the same order.
 */
package com.garsavia.android.ukhotdeals;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.pelrevio.android.corelibrary.BaseCoreFragment;
import com.pelrevio.android.corelibrary.Utility;
import com.garsavia.android.ukhotdeals.adapters.TubeLineAdapter;
import com.garsavia.android.ukhotdeals.objects.HotDealItem;
import com.garsavia.android.ukhotdeals.objects.HotDealsResponse;

import java.util.ArrayList;
import java.util.Iterator;

public class FavouritesFragment extends BaseCoreFragment {

	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	protected ArrayList<HotDealItem> m_dealsArray = null;	
	protected ListView theListView;
	protected TubeLineAdapter m_adapter;	
	
	protected String getPreferencesFileName()
	{
		return Constants.prefMyFavouritesListName;
	}
	
	protected int getLayoutResourceID()
	{
		return R.layout.fragment_favourites;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Without this call the fragment's onCreateOptionsMenu is not invoked.
		setHasOptionsMenu(true);
		View v = inflater.inflate(getLayoutResourceID(),
				container, false);
		

		
		this.getSherlockActivity().getApplicationContext();
		theListView = (ListView)v.findViewById(R.id.android_theListView);
		// Registering makes a long press open the menu built in onCreateContextMenu. That menu is
		// the only way to act on an item.
		registerForContextMenu(theListView);
		   // A plain tap does nothing; all actions go through the context menu.
		   theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, final View view,
                       int position, long id) {
               }
           });
				   
		   
		   // The list and adapter must exist before getFavourites runs. That holds because
		   // onCreateView comes before onResume in the fragment lifecycle.
		   m_dealsArray = new ArrayList<HotDealItem>();
			m_adapter = new TubeLineAdapter(getSherlockActivity(),
					R.layout.searchresults_row, m_dealsArray);
			theListView.setAdapter(m_adapter);


         
        return v;
	}
	
	
	/**
	 * Loads the stored favourites. If nothing is stored yet (load returns null), it creates an
	 * empty HotDealsResponse and saves it at once, so later loads find an object.
	 */
	protected HotDealsResponse myFavouritesObject()
	{
		
		Utility.SharedPreferencesExecutor<HotDealsResponse> executor = new Utility.SharedPreferencesExecutor<HotDealsResponse>();
		HotDealsResponse favouriteSearchItems =  executor.load(getSherlockActivity(), Constants.prefMyFavouritesListName, HotDealsResponse.class);

		if (favouriteSearchItems == null)
		{
			favouriteSearchItems = new HotDealsResponse();
			
			Utility.SharedPreferencesExecutor<HotDealsResponse> executor2 = new Utility.SharedPreferencesExecutor<HotDealsResponse>();
			executor2.save(getSherlockActivity(), Constants.prefMyFavouritesListName, favouriteSearchItems);
		}
		
		return favouriteSearchItems;
	}
	
	@Override
	public void onResume() 
	{
	    super.onResume();
	 	getFavourites();
	}
	
	protected void getFavourites()
	{
		HotDealsResponse myFavourites = myFavouritesObject();
		
		Iterator<HotDealItem> itr = myFavourites.getDeals().getItems().iterator();
		
		// Clearing first stops items from piling up as duplicates on each resume.
		m_dealsArray.clear();
 		
		while (itr.hasNext()) {
			m_dealsArray.add(itr.next());
		}

 		
		// Tells the adapter the shared list has changed so the rows are redrawn.
		m_adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getSherlockActivity().getMenuInflater().inflate(R.menu.contextmenufavourites, menu);
	
	
	
	
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the row index of the long-pressed item.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean returnVal = true;
		switch (item.getItemId()) {
		case R.id.menu_context_view:
			HotDealItem hotDealItem = m_dealsArray.get(info.position);
			 
			// Hands the deal's mobile link to whichever app handles ACTION_VIEW for that URI.
			Intent dealIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(hotDealItem.getMobileDealLink()));
 	        startActivity(dealIntent);
 	        break;
 	        
		case R.id.menu_context_share:
			
			HotDealItem hotDealItem2;
			hotDealItem2 = m_dealsArray.get(info.position);
 		    Intent intent2 = new Intent(Intent.ACTION_SEND); 
			intent2.setType("text/plain"); 

			// The shared text is the title, a blank line, the link, a blank line, "Hope you like
			// !", a blank line, and then "Powered by " followed by the inherited AppURL().
			intent2.putExtra(Intent.EXTRA_TEXT, 
			hotDealItem2.getTitle() +"\n\n" 
			+ "" +
			hotDealItem2.getMobileDealLink() +"\n\n" 
			+ "Hope you like !" + "\n\n" + "Powered by " +
			AppURL()

			
					 ); 

			// For a deal titled TV, the chooser heading reads: Share "TV" via.
			startActivity(Intent.createChooser (intent2,"Share \""+hotDealItem2.getTitle()+"\""+" via"));

	
			break;
		case R.id.menu_context_remove:
			
			HotDealsResponse myFavourites = myFavouritesObject();
			// Because info.position is an int, List.remove(int) removes by index. This works only
			// while the stored order matches the displayed order.
			myFavourites.getDeals().getItems().remove(info.position);
			
			Utility.SharedPreferencesExecutor<HotDealsResponse> sharedPreferencesExecutor =
		    		new Utility.SharedPreferencesExecutor<HotDealsResponse>();
			// The changed object is saved before getFavourites reloads it, so the list shows the
			// stored state without the removed item.
			sharedPreferencesExecutor.save(getSherlockActivity(), Constants.prefMyFavouritesListName, myFavourites);	    	 			
   	 		getFavourites();
			
   	 	Toast.makeText(getSherlockActivity(), 
   	 			getResources().getString(R.string.toast_removed_from_favourites), Toast.LENGTH_SHORT).show();
   	 	
 	        break;
  		default:
			// Any other item id goes to the parent, and its result is returned.
			returnVal = super.onContextItemSelected(item);
		}
		return returnVal;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Both the search fragment and this one use the share_light menu.
		inflater.inflate(R.menu.share_light, menu);
	}
	
	
}
