/*
 * Shows each ReminderItem as a row holding its time, formatted as HH:mm from the item's hour and
 * minute set on today's date, and an icon for its enabled state. Rows reuse recycled views, and
 * getItem always returns null, so callers must read items from their own list.
 */
package com.pelrevio.android.trackercorelibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.android.corelibrary.Utility;
import com.pelrevio.android.trackercorelibrary.R;
import com.pelrevio.android.trackercorelibrary.dao.ReminderItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReminderItemAdapter extends BaseAdapter {
	
    private Context context;
    /**
     * The adapter reads the caller's list directly. Changes made to that list appear after
     * notifyDataSetChanged, and getCount follows its size.
     */
    private final ArrayList<ReminderItem> reminderItemArray;
 
    public ReminderItemAdapter(Context context, ArrayList<ReminderItem> reminderItemArray) {
        this.context = context;
        this.reminderItemArray = reminderItemArray;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.reminder_items, null);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
 
        ReminderItem reminderItem = reminderItemArray.get(position);
        // A null entry leaves the row's views as they already were.
        if (reminderItem != null){
        	
            TextView tvDate = (TextView) convertView.findViewById(R.id.grid_item_date);
            Calendar cNow = Calendar.getInstance();
            cNow.setTime(new Date());
            // Only the hour and minute are replaced; today's date just makes a time to format. For
            // example, hour 7 and minute 5 show as 07:05.
            cNow.set(Calendar.HOUR_OF_DAY, reminderItem.getHour());
            cNow.set(Calendar.MINUTE, reminderItem.getMinute());
            tvDate.setText(Utility.getDateTimeFormat("HH:mm", cNow.getTime()));
            
            ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
            // The enabled state selects one of two drawables.
            if (reminderItem.getIsEnabled()){
            	imageView.setImageResource(R.drawable.reminder_list_enabled);
            }else{
            	imageView.setImageResource(R.drawable.reminder_list_disabled);
            }
        }
        
        // The tag is set on every call, so a recycled view returns its holder through getTag on
        // the next use.
        convertView.setTag(holder);
        return convertView;
    }
 
    public static class ViewHolder {
        TextView tubeName;
        ImageView tubeStatusImageView;
        TextView tubeStatus;
 
    }
 
    @Override
    public int getCount() {
        return reminderItemArray.size();
    }
 
    @Override
    public Object getItem(int position) {
        return null;
    }
 
    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }    
}
