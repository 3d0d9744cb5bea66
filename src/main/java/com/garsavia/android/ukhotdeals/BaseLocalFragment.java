/*
 * Shows a pull-to-refresh list of deals for the category a subclass names, filled either from a
 * response cached in SharedPreferences under the subclass's file name or from a network request.
 * The network request's URL is built from order, forum and result-count values kept in
 * "MyPrefsFile". The fetch button and first display call doSearch(false), which prefers the cache.
 * The refresh menu item, a pull-down and, when enabled, a shake call doSearch(true). A
 * GetDealsTask sends the request, and its callback passes a Message to
 * HotDealsQuickResponseHandler, which calls performActionsWithResult to refill m_dealsArray (the
 * list m_adapter wraps) and rewrite the cache. The options-menu dialogs only write preferences,
 * and the context menu adds deals to the favourites.
 */
package com.garsavia.android.ukhotdeals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.plus.PlusOneButton;
import com.pelrevio.android.corelibrary.BaseCoreFragment;
import com.pelrevio.android.corelibrary.GenericAsyncTaskSimple;
import com.pelrevio.android.corelibrary.Utility.GsonTransformer;
import com.pelrevio.android.corelibrary.Utility.SharedPreferencesExecutor;
import com.pelrevio.android.corelibrary.dialogs.CoreDialogFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsavia.android.ukhotdeals.adapters.TubeLineAdapter;
import com.garsavia.android.ukhotdeals.objects.HotDealItem;
import com.garsavia.android.ukhotdeals.objects.HotDealsResponse;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The fragment is itself the accelerometer listener, registered in onStart and released in onStop,
 * and the list's refresh listener, set in onCreateView.
 */
public abstract class BaseLocalFragment extends BaseCoreFragment implements SensorEventListener, PullToRefreshBase.OnRefreshListener<ListView> {
	
	protected PullToRefreshListView theListView;
	/**
	 * The same instance backs m_adapter, so every refill clears and re-adds in place; assigning a
	 * new list here would leave the adapter showing the old one. It stays null until onCreateView
	 * runs.
	 */
	protected ArrayList<HotDealItem> m_dealsArray = null;
	protected TubeLineAdapter m_adapter;
	/**
	 * Compared with the scaled speed computed in onSensorChanged; see the worked example there.
	 */
	private static final int SHAKE_THRESHOLD = 800;
	private float x, y, z, last_x, last_y, last_z;
	/**
	 * Starting at -1 makes the first accelerometer event always pass the 200 ms gate.
	 */
	private long lastUpdate = -1;

	/**
	 * Names the SharedPreferences entry that performActionsWithResult saves to and that doSearch
	 * and hasFoundSavedData load from.
	 */
	protected abstract String getPreferencesFileName();
	/**
	 * Sent unchanged as the category= parameter in searchURL.
	 */
	protected abstract String searchCategoryName();
	protected abstract String getDialogText();
	
	/**
	 * Built once per fragment instance and passed to every GetDealsTask, so all fetches report
	 * back through it.
	 */
	private HotDealsQuickResponseHandler mHotDealsQuickResponseHandler = new HotDealsQuickResponseHandler(this);
	
	/**
	 * Whatever layout is returned must contain android_theListView, fetchResultsButton and
	 * plus_one_standard_ann_button, because onCreateView looks them up and casts them.
	 */
	protected int getLayoutResourceID(){
		return R.layout.fragment_one;
	}
	
	/**
	 * Called from onCreateView after the list listeners and fetch button are wired, but before
	 * m_dealsArray and m_adapter are assigned in that call.
	 */
	protected void performActionOnView(View view){	}
	
	/**
	 * Static, so the task keeps no reference to the fragment; its only way back is the Handler it
	 * is given.
	 */
	private static class GetDealsTask extends GenericAsyncTaskSimple{
		
		Handler mHandler;
		private String mSearchUrl;
		private AQuery aq;
		
		GetDealsTask(Context context, Handler handler, String searchUrl){
			super(context);
			mHandler = handler;
			mSearchUrl = searchUrl;
		}
		
		@Override
		protected void onPreExecute(){
	        super.onPreExecute();
        	// Created before doInBackground, which uses it.
        	aq = new AQuery(mAsyncTaskContext);
		}
		
		@Override
        protected Void doInBackground(String... params) {            
			GsonTransformer t = new GsonTransformer();

			// The Gson transformer parses the reply into a HotDealsResponse. doInBackground
			// returns null, and the result reaches the fragment only through this callback.
			aq.transformer(t).ajax(mSearchUrl, HotDealsResponse.class, new AjaxCallback<HotDealsResponse>(){
				
				 public void callback(String url, HotDealsResponse hotDealsResponse, AjaxStatus status) {
					 // A null response (the request failed) is delivered too, so the fragment can say so.
					 Bundle b = new Bundle();
					 // The key must match the one performActionsWithResult reads back.
					 b.putParcelable("hotDealsResponse", hotDealsResponse);
					 Message msg = new Message();
					 msg.setData(b);
					 // The message goes straight to handleMessage instead of through the queue, so
					 // it is handled on whatever thread runs this callback.
					 mHandler.handleMessage(msg);
				 }
			});
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
		}
	}
	
	/**
	 * Holds the fragment weakly so a pending result does not keep it alive; once it is collected
	 * or detached the result is dropped.
	 */
	static class HotDealsQuickResponseHandler extends Handler {

		private final WeakReference<BaseLocalFragment> mTarget;
		
		HotDealsQuickResponseHandler(BaseLocalFragment target) {
			mTarget = new WeakReference<BaseLocalFragment>(target);
		}

		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			
			BaseLocalFragment target = mTarget.get();
			// Even when the fragment is still reachable, the result is dropped unless
			// isActivityReady reports true.
			if (target != null && target.isActivityReady()){
				target.performActionsWithResult(msg);
			}
		}
	}
	
	/**
	 * Replaces the list with the downloaded items and caches the whole response. An empty result
	 * is cached too, replacing earlier data; a failed request keeps the list and says so.
	 */
	private void performActionsWithResult(Message msg){	
	    HotDealsResponse hotDealsResponse = msg.getData().getParcelable("hotDealsResponse");
	    // Called before the null check, so the pull-to-refresh spinner stops on failure as well as
	    // on success.
	    theListView.onRefreshComplete();
	    if (hotDealsResponse == null){
	    	displayLocalNotification(R.string.toast_deals_download_failed, Style.ALERT);
	    	getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	    	return;
	    }
            
        HotDealItem hotDealItem;
	    boolean hasData = false;
	    Iterator<HotDealItem> itr = hotDealsResponse.getDeals().getItems().iterator();

	    // Cleared before the loop, so the new items replace the old ones rather than being
	    // appended to them.
	    m_dealsArray.clear();	            
	    while(itr.hasNext()){
          hotDealItem = itr.next();
          m_dealsArray.add(hotDealItem);
          hasData=true;
        }
	    // Issued once, after the whole refill, so the adapter redraws a single time.
	    m_adapter.notifyDataSetChanged();
        	        
	    SharedPreferencesExecutor<HotDealsResponse> sharedPreferencesExecutor = new SharedPreferencesExecutor<HotDealsResponse>();
	    // Saved under the subclass's name, so the next doSearch(false) or hasFoundSavedData sees
	    // this response.
	    sharedPreferencesExecutor.save(getSherlockActivity(), getPreferencesFileName(), hotDealsResponse);
	        	        
	    // hasData is true only if the response held at least one item.
	    if (hasData == false){
	    	displayLocalNotification(R.string.search_noresults);
	     }else{
	    	displayLocalNotification(R.string.toast_new_deals_downloaded);
	     }
	        
	    getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	}
	
	protected String searchOrderName(){
		// Defaults to "hot" until the sort-order dialog stores a value.
		return getSherlockActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("ORDER_NAME", "hot");
	}
	
	protected String searchForumName(){
		// Defaults to "all" until the forum dialog stores a value.
		return getSherlockActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("FORUM_NAME", "all");
	}
	
	protected int numberOfResults(){
		// Defaults to 5; the result-count dialog stores 5, 10 or 20.
		return getSherlockActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("NUMBER_RESULTS", 5);
	}
	
	/**
	 * The base address comes from "MyPrefsFile" (key API_URL), defaulting to the deals API. With
	 * defaults the query ends "order=hot&forum=all&category=<category>&output=json&results_per_page=5".
	 */
	protected String searchURL(){		
		return getSherlockActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("API_URL", "http://api.hotukdeals.com/rest_api/v2/")
				+ "?key=YOUR_API_KEY&order=" + searchOrderName() 
				+ "&forum=" + searchForumName() + "&category=" + searchCategoryName() +  "&output=json&results_per_page=" + Integer.toString(numberOfResults());
	}
	
	/**
	 * Loads the "myfavourites" entry. If nothing is stored yet, an empty response is saved there,
	 * so later loads find it.
	 */
	protected HotDealsResponse myFavouritesObject(){
		SharedPreferencesExecutor<HotDealsResponse> sharedPreferencesExecutor = new SharedPreferencesExecutor<HotDealsResponse>();
		HotDealsResponse favouriteSearchItems = sharedPreferencesExecutor.load(getSherlockActivity(), "myfavourites", HotDealsResponse.class);
	    if (favouriteSearchItems == null){
	    	favouriteSearchItems = new HotDealsResponse();
	        SharedPreferencesExecutor<HotDealsResponse> sharedPreferencesExecutorSave = new SharedPreferencesExecutor<HotDealsResponse>();
	        sharedPreferencesExecutorSave.save(getSherlockActivity(), "myfavourites", favouriteSearchItems);
	    }
	    return favouriteSearchItems;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
		// Without this call, onCreateOptionsMenu would not be called for this fragment.
		setHasOptionsMenu(true);
        View view = inflater.inflate(getLayoutResourceID(), container, false);
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
    	
    	theListView = (PullToRefreshListView) view.findViewById(R.id.android_theListView);
    	theListView.setOnRefreshListener(this);
    	// The fetch button is the list's empty view, so the button appears whenever the list has
    	// no rows.
    	theListView.setEmptyView(view.findViewById(R.id.fetchResultsButton));
		// Registered on the inner ListView, so a long press opens the menu built in
		// onCreateContextMenu.
		registerForContextMenu(theListView.getRefreshableView());
		theListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HotDealItem hotDealItem = (HotDealItem) parent.getItemAtPosition(position);
				// Each row opens the deal's mobile link with whatever app handles ACTION_VIEW for
				// that URI.
				Intent dealIntent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(hotDealItem.getMobileDealLink()));
				startActivity(dealIntent);
            }
        });
		
		Button fetchResultsButton = (Button) view.findViewById(R.id.fetchResultsButton);
		fetchResultsButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Tries the cache first; it reaches the network only if the cache is missing or
				// empty.
				doSearch(false);
			}
	    });
		
		performActionOnView(view);
		
		// Created before the adapter, which keeps this same list.
		m_dealsArray = new ArrayList<HotDealItem>();
		m_adapter = new TubeLineAdapter(getSherlockActivity(), R.layout.searchresults_row, m_dealsArray);
	    theListView.setAdapter(m_adapter);
	        
	    // Uses the same test as doSearch(false), so the button is hidden only when that call will
	    // fill the list from the cache with no network request; otherwise nothing loads until the
	    // button is pressed.
	    if (hasFoundSavedData()){
	    	 fetchResultsButton.setVisibility(View.INVISIBLE); 
	    	 doSearch(false);
	    }
	    else{
	    	fetchResultsButton.setVisibility(View.VISIBLE); 
	    }
	    
	    mPlusOneButton = (PlusOneButton) view.findViewById(R.id.plus_one_standard_ann_button);
	    
        return view;
    }
    
    /**
     * With forceFetch false the cache is tried first and used only if it has at least one item;
     * otherwise, and always when true, a network fetch starts.
     */
    protected void doSearch(boolean forceFetch){
    	if (forceFetch == false){
    		boolean hasData = false;
            SharedPreferencesExecutor<HotDealsResponse> sharedPreferencesExecutor = new SharedPreferencesExecutor<HotDealsResponse>(); 
            HotDealsResponse eventSearchResponse = sharedPreferencesExecutor.load(getSherlockActivity(), getPreferencesFileName(), HotDealsResponse.class);
          	  
          	// A missing cache entry falls through to the network fetch below.
          	if ( eventSearchResponse != null){
          		HotDealItem hotDealItem;
          		Iterator<HotDealItem> itr = eventSearchResponse.getDeals().getItems().iterator();

          		// The list is cleared even when the cache holds no items. For example, a cached
          		// response with 0 items leaves the list empty, and a network fetch follows.
          		m_dealsArray.clear();
          		while(itr.hasNext()){
          			hotDealItem = itr.next();
          			m_dealsArray.add(hotDealItem);
          			hasData=true;      			
          		}
          		
          		// Only a non-empty cache ends the search here, without any request being sent.
          		if (hasData == true){
          			m_adapter.notifyDataSetChanged(); 
          			return;
          		}
          	}
    	}
    	
    	// The notification and progress indicator are shown before the task starts.
    	// performActionsWithResult hides the indicator on both success and failure.
    	displayLocalNotification(R.string.cruton_data_gettingdata, Style.INFO);
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true); 	
    	// The URL is built at this point, so any preference changed since the last fetch applies.
    	new GetDealsTask(getSherlockActivity(), mHotDealsQuickResponseHandler, searchURL()).execute();
    }
    
    /**
     * True only when a cached response exists and has at least one item.
     */
    private boolean hasFoundSavedData(){
    	SharedPreferencesExecutor<HotDealsResponse> sharedPreferencesExecutor = new SharedPreferencesExecutor<HotDealsResponse>(); 
    	HotDealsResponse eventSearchResponse = sharedPreferencesExecutor.load(getSherlockActivity(), getPreferencesFileName(), HotDealsResponse.class);
        if ( eventSearchResponse != null){
        	Iterator<HotDealItem> itr = eventSearchResponse.getDeals().getItems().iterator();
                   	  
        	if (itr.hasNext()){
        		return true;
        	}
        }   	

        return false;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.share_light, menu);
    }
    
    /**
     * The three dialog cases only write preferences; nothing is fetched. A new setting takes
     * effect on the next network fetch (refresh, pull-down, shake or empty cache).
     */
    public boolean onOptionsItemSelected(MenuItem item) {
    	Context context = getSherlockActivity();
    	switch (item.getItemId()) {
    	
        case R.id.menu_refresh:
        	doSearch(true);
            break;
            
        case R.id.menu_sortorder:
        	
        	prepareFragmentManager("sortOrderDialog", context);
        	String[] types = { getResources().getString(R.string.search_order_all), getResources().getString(R.string.search_order_new), getResources().getString(R.string.search_order_discussed), getResources().getString(R.string.search_order_hot)};

        	CoreDialogFragment.newInstance(getResources().getString(R.string.dialogTitleOrder), types, R.drawable.ic_launcher, true, new ResultReceiver(null) {
                
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    
                    int selectedIndex = resultData.getInt("selectedIndex");
        			SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        			SharedPreferences.Editor editor = settings.edit();
        			
        			// The index follows the order of the types array, and the shown label's text
        			// is stored. For example, index 2 stores the search_order_discussed string,
        			// which searchURL then sends as order=. Any other index writes nothing, yet
        			// the toast still shows and the commit still runs.
        			switch (selectedIndex){
        			case 0: editor.putString("ORDER_NAME", getResources().getString(R.string.search_order_all)); break;
        			case 1: editor.putString("ORDER_NAME", getResources().getString(R.string.search_order_new)); break;
        			case 2: editor.putString("ORDER_NAME", getResources().getString(R.string.search_order_discussed)); break;
        			case 3: editor.putString("ORDER_NAME", getResources().getString(R.string.search_order_hot)); break;
        			}

					Toast.makeText(context, getResources().getString(R.string.toast_settings_changed), Toast.LENGTH_SHORT).show();
					// commit writes synchronously; it comes after the toast, but before any later
					// searchURL call reads the value.
					editor.commit();
        		}
        	}).show(getSherlockActivity().getSupportFragmentManager(), "sortOrderDialog");
        	
	    	break;
        	
        case R.id.menu_forumname:
        	prepareFragmentManager("forumNameDialog", context);
        	String[] types2 = { getResources().getString(R.string.search_forum_all),getResources().getString(R.string.search_forum_deals),getResources().getString(R.string.search_forum_vouchers), 
        			getResources().getString(R.string.search_forum_freebies), getResources().getString(R.string.search_forum_competitions), getResources().getString(R.string.search_forum_deal_requests),
        			getResources().getString(R.string.search_forum_for_sale_trade), getResources().getString(R.string.search_forum_misc), getResources().getString(R.string.search_forum_feedback) };

        	CoreDialogFragment.newInstance(getResources().getString(R.string.menu_forum_name), types2, R.drawable.ic_launcher, true, new ResultReceiver(null) {
                
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    
                    int selectedIndex = resultData.getInt("selectedIndex");
        			SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        			SharedPreferences.Editor editor = settings.edit();
        			
        			// Indices 0 to 8 follow the order of types2. The stored label text becomes the
        			// forum= value in searchURL.
        			switch (selectedIndex){
        			case 0: editor.putString("FORUM_NAME", getResources().getString(R.string.search_forum_all)); break;
        			case 1: editor.putString("FORUM_NAME", getResources().getString(R.string.search_forum_deals)); break;
        			case 2: editor.putString("FORUM_NAME", getResources().getString(R.string.search_forum_vouchers)); break;
        			case 3: editor.putString("FORUM_NAME", getResources().getString(R.string.search_forum_freebies)); break;
        			case 4: editor.putString("FORUM_NAME", getResources().getString(R.string.search_forum_competitions)); break;
        			case 5: editor.putString("FORUM_NAME", getResources().getString(R.string.search_forum_deal_requests)); break;
        			case 6: editor.putString("FORUM_NAME", getResources().getString(R.string.search_forum_for_sale_trade)); break;
        			case 7: editor.putString("FORUM_NAME", getResources().getString(R.string.search_forum_misc)); break;
        			case 8: editor.putString("FORUM_NAME", getResources().getString(R.string.search_forum_feedback)); break;
        			}
        			
					Toast.makeText(context, getResources().getString(R.string.toast_settings_changed), Toast.LENGTH_SHORT).show();
					editor.commit();
        		}
        	}).show(getSherlockActivity().getSupportFragmentManager(), "forumNameDialog");
        	break;
        	
        case R.id.menu_numberofitems:
        	prepareFragmentManager("numberOfItemsDialog", context);
        	String[] types3 = { getResources().getString(R.string.feedbacktype1), getResources().getString(R.string.feedbacktype2), getResources().getString(R.string.feedbacktype3) };

        	CoreDialogFragment.newInstance(getResources().getString(R.string.dialogTitleNumberOfResults), types3, R.drawable.ic_launcher, true, new ResultReceiver(null) {
                
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    
                    int selectedIndex = resultData.getInt("selectedIndex");
        			SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        			SharedPreferences.Editor editor = settings.edit();
        			
        			// Only the index matters here, not the label text. For example, index 1 stores
        			// 10, which gives results_per_page=10 on the next fetch.
        			switch (selectedIndex){
        			case 0: editor.putInt("NUMBER_RESULTS", 5); break;
        			case 1: editor.putInt("NUMBER_RESULTS", 10);break;
        			case 2: editor.putInt("NUMBER_RESULTS", 20);break;
        			}
        			
					Toast.makeText(context, getResources().getString(R.string.toast_settings_changed), Toast.LENGTH_SHORT).show();
					editor.commit();
        		}
        	}).show(getSherlockActivity().getSupportFragmentManager(), "numberOfItemsDialog");
        	break;
        	
        case R.id.menu_settings:
        	Intent i = new Intent(context, SettingsActivity.class);
        	startActivity(i);
        	
            break;
            
        default:
            break;
    	}
    	// Every case ends up here, so the result of super.onOptionsItemSelected is returned even
    	// for items handled above.
    	return super.onOptionsItemSelected(item);
   }
    
    /**
     * A favourite counts as a duplicate only when both the title and the mobile link match,
     * ignoring case. For example, "Cheap TV" and "cheap tv" with the same link match, while the
     * same title with a different link does not.
     */
    private boolean hasFavouriteAlready(HotDealsResponse myFavourites, HotDealItem hotDealItem){
    	Iterator<HotDealItem> itr = myFavourites.getDeals().getItems().iterator();
    	
    	while(itr.hasNext()){
    		HotDealItem favourite = itr.next();
    		if ( favourite.getTitle().equalsIgnoreCase(hotDealItem.getTitle())){
    			if ( favourite.getMobileDealLink().equalsIgnoreCase(hotDealItem.getMobileDealLink())){
    				return true;
    			}
    		}
 		}        
    	return false;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	getSherlockActivity().getMenuInflater().inflate(R.menu.contextmenudeals, menu);
    }
    
    /**
     * Adds the long-pressed deal to the favourites unless it is there already. The position
     * counts the pull-to-refresh header, so the item is read from the list itself.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
    	if (item.getItemId() != R.id.menu_context_add_favourite){
    		// Any other context item is left to the default handling.
    		return super.onContextItemSelected(item);
    	}
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	HotDealItem hotDealItem = (HotDealItem) theListView.getRefreshableView().getItemAtPosition(info.position);
    	HotDealsResponse myFavourites = myFavouritesObject();
    	// Starts as the already-present message and changes only when the deal is actually added
    	// and saved.
    	int message = R.string.toast_already_in_favourites;
    	if (!hasFavouriteAlready(myFavourites, hotDealItem)){
    		myFavourites.getDeals().getItems().add(hotDealItem);
    		new SharedPreferencesExecutor<HotDealsResponse>().save(getSherlockActivity(), Constants.prefMyFavouritesListName, myFavourites);
    		message = R.string.toast_added_to_favourites;
    	}
    	Toast.makeText(getSherlockActivity(), message, Toast.LENGTH_SHORT).show();
    	return true;
    }
    
    public void onStart(){
    	// Registered here and released in onStop; the manager is nulled there so the release
    	// happens once.
    	sensorMgr = (SensorManager)getSherlockActivity().getSystemService(Context.SENSOR_SERVICE);
    	// SENSOR_DELAY_NORMAL sets the delivery rate, and onSensorChanged further drops events
    	// less than 200 ms apart.
    	sensorMgr.registerListener(this, sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    	super.onStart();
    	
    	googlePlusBuildAndConnect();
    }

    public void onStop() {
    	// The null check keeps a second onStop from unregistering again.
    	if (sensorMgr != null){
    		sensorMgr.unregisterListener(this);
    		sensorMgr = null;
    	}
    	super.onStop();
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public void onSensorChanged(SensorEvent event) {
    	
    	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {      
    		
    		long curTime = System.currentTimeMillis();

    		// Events closer than 200 ms to the last sampled one are ignored completely, including
    		// the update of the last_ values.
    		if ((curTime - lastUpdate) > 200) {
    			long diffTime = (curTime - lastUpdate);
    			lastUpdate = curTime;

    			x = event.values[0];
    			y = event.values[1];
    			z = event.values[2];

    			// The speed is the change in the sum of the three axes, divided by the elapsed
    			// milliseconds and multiplied by 10000. For example, a sum moving from 9.8 to 30.0
    			// over 250 ms gives 20.2 / 250 * 10000 = 808, which is above 800. On the first
    			// event, diffTime is roughly the epoch in milliseconds, so the speed is near 0.
    			float speed = Math.abs(x+y+z - last_x - last_y - last_z) / diffTime * 10000;

    			if (speed > SHAKE_THRESHOLD) {
    				// A shake forces a network fetch only when SETTINGS_SHAKETOLOAD is true; it
    				// defaults to false.
    				boolean shakeToLoad = getSherlockActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getBoolean("SETTINGS_SHAKETOLOAD", false);
    				if (shakeToLoad){
    					doSearch(true);
    				}
    			}
    			
    			// These are updated on every sampled event, shaken or not, so the next speed is
    			// measured against this reading.
    			last_x = x;
    			last_y = y;
    			last_z = z;
    			}
  		}
    }
    
    private SensorManager sensorMgr;
    
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always skips the cache.
		doSearch(true);
	}  
	
	   @Override
	    public void onResume(){
	        super.onResume();
			// update the plus one button
			googlePlusSetupButton();	        
	    }
}
