/*
 * Binds a list of HotDealItem objects to rows of the searchresults_row layout for a list view.
 * getView reuses a recycled row when one is passed in and keeps the row's child views in a
 * ViewHolder stored as its tag. It then fills the temperature, title, hot-time or poster line,
 * price and image from the item at that position. Whether images are fetched depends on a boolean
 * read from the "MyPrefsFile" shared preferences.
 */
package com.garsavia.android.ukhotdeals.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.garsavia.android.ukhotdeals.R;
import com.garsavia.android.ukhotdeals.objects.HotDealItem;

import java.util.ArrayList;

public class TubeLineAdapter extends ArrayAdapter<HotDealItem> {
	public Activity context;
	public LayoutInflater inflater;
	public ArrayList<HotDealItem> tubeLineArray;
	public String[] title;
	private AQuery aq;

	/**
	 * Keeps the Activity for preference access and image loading, and the list that getView
	 * indexes by position.
	 */
	public TubeLineAdapter(Activity context, int textViewResourceId,ArrayList<HotDealItem> tubeLineArray) {
		super(context, textViewResourceId, tubeLineArray);
		this.context = context;
		this.tubeLineArray = tubeLineArray;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    if (convertView == null) {
	        holder = new ViewHolder();
	        // A new row is inflated with no parent; a recycled row keeps the holder found in its
	        // tag.
	        convertView = inflater.inflate(R.layout.searchresults_row, null);
	    }
	    else
	        holder = (ViewHolder)convertView.getTag();
	    // The holder's views are looked up again on every call, for new and recycled rows alike.
	    holder.temperature = (TextView) convertView.findViewById(R.id.temperature);
	    holder.title = (TextView) convertView.findViewById(R.id.title);
	    holder.hotTime = (TextView) convertView.findViewById(R.id.hotTime);
	    holder.price = (TextView) convertView.findViewById(R.id.price);
	    holder.theImageView = (ImageView) convertView.findViewById(R.id.theImageView);
	    // A null item leaves the row's views as they were, so a recycled row keeps the previous
	    // item's text.
	    HotDealItem rowItem = tubeLineArray.get(position);
	    if (rowItem != null) {
	    	aq = new AQuery(context);
	    	aq.hardwareAccelerated11();
	    	// Show the temperature without its decimal part
	    	String tempFormatted = "?";
	    	if(rowItem.getTemperature() != null) {
	    		tempFormatted = rowItem.getTemperature();
	    		// Everything from the first dot on is dropped, so "23.7" becomes "23" and shows as
	    		// "23°"; a null temperature shows "?°".
	    		int index = rowItem.getTemperature().indexOf(".");
	    		if(index != -1) {
	    			tempFormatted = rowItem.getTemperature().substring(0, index);
	    		}
	    	}
	    	holder.temperature.setText(tempFormatted + "°");
	    	holder.title.setText(rowItem.getTitle());
	    	// A null poster name is appended as the text "null" in either branch.
	    	if(rowItem.getHotTime() != null){
	    		holder.hotTime.setText("Hot " + rowItem.getHotTime() + " by " + rowItem.getPosterName());
	    	} else {
	    		holder.hotTime.setText("By " + rowItem.getPosterName());
	    	}
	    	if(rowItem.getPrice() != null){
	    		holder.price.setText("£" + rowItem.getPrice());
	    	} else {
	    		// The text is cleared so a recycled row does not keep an earlier price.
	    		holder.price.setText("");
	    	}
	    	SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
			// The key defaults to true, so images load until the setting is stored as false.
			boolean downloadImages = settings.getBoolean("SETTINGS_DOWNLOADIMAGES", true);
			
			if(downloadImages) {
				aq.id(holder.theImageView).image(rowItem.getDealImage(), true, true, 60, R.drawable.ic_launcher);
			} else {
				holder.theImageView.setImageResource(R.drawable.ic_launcher);
			}
			
	    }
	    // The tag is set on every call so that a newly created holder is found when this view is
	    // recycled.
	    convertView.setTag(holder);

	    return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	public static class ViewHolder
	{
    	TextView temperature;
    	TextView title;
    	TextView hotTime;
    	TextView price;
		ImageView theImageView;
    }
}
