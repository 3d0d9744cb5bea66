/*
 * Shows the stored daily reminder times in a grid and lets the user add, edit, toggle and delete
 * them, keeping repeating alarms in step with that list. Each change runs in a DAO session
 * transaction that writes the row, reloads the sorted items into the grid, rewrites the count text
 * and then calls prepareAndSetNotifications. That method cancels alarms by request code and, when
 * the notifications preference is on, schedules one alarm per enabled item. Touches on two icons
 * flip boolean shared preferences for notifications and vibration. Subclasses supply the alarm
 * intent, its extra data, cancellation by request code and first-run seeding.
 */
package com.pelrevio.android.trackercorelibrary;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.android.corelibrary.dialogs.CoreDialogFragment;
import com.pelrevio.android.corelibrary.dialogs.TimePickerDialogFragment;
import com.pelrevio.android.trackercorelibrary.adapters.ReminderItemAdapter;
import com.pelrevio.android.trackercorelibrary.dao.ReminderItem;
import com.pelrevio.android.trackercorelibrary.dao.ReminderItemDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Fragment class representing reminder functionality for the reminder table based on alarms, notifications and
 * customizations regarding vibration alarm options, default reminder start time and info
 * <p>
 *
 */
public abstract class FragmentReminder extends BaseTrackerFragment {

    /**
     * Each detector routes touches from one icon to one of the listener classes below, and each
     * icon's touch listener returns whatever its detector returns.
     */
    private GestureDetector gestureEnableReminder, gestureReminderVibrate, gestureAddReminder;
    private ImageView ivEnableReminder, ivReminderVibrate, ivAddReminder;
    private TextView tvEnableReminderInfo, tvReminderVibrateInfo, tvReminderInfo;
    private GridView gvReminderItems;
    private ReminderItemAdapter mReminderItemAdapter;
    /**
     * Default time offered in the picker when a new reminder is added, 13:00.
     */
    private final int mStartHour = 13;
    private final int mStartMinute = 0;
    /**
     * Created in onCreateView and handed to the adapter. It is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the current items.
     */
    private ArrayList<ReminderItem> mReminderItems = null;
    /**
     * Assigned near the end of onCreateView, before primeReminderOnFirstRun, so a subclass can use
     * it there and in every handler that runs afterwards.
     */
    protected ReminderItemDao reminderItemDao;

    protected abstract void primeReminderOnFirstRun();

    /**
     * Gets each alarm intent after the vibration extra has been put, so it can add extras or
     * override that one.
     */
    protected abstract void setAdditionalIntentData(Intent intent);

    /**
     * Must return a new intent on each call; one is requested for every enabled item.
     */
    protected abstract Intent setupAlarmIntent(Context context);

    /**
     * Receives codes 0 to n-1, where n is the number of stored items, enabled or not.
     */
    protected abstract void cancelAlarmsByRequestCode(int requestCode);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_reminder, container, false);

        ivEnableReminder = (ImageView) view.findViewById(R.id.ivEnableReminder);
        ivAddReminder = (ImageView) view.findViewById(R.id.ivAddReminder);
        ivReminderVibrate = (ImageView) view.findViewById(R.id.ivReminderVibrate);

        gestureEnableReminder = new GestureDetector(getSherlockActivity(), new GestureListenerEnableReminder());
        gestureReminderVibrate = new GestureDetector(getSherlockActivity(), new GestureListenerReminderVibrate());
        gestureAddReminder = new GestureDetector(getSherlockActivity(), new GestureListenerAddReminder());

        ivEnableReminder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureEnableReminder.onTouchEvent(event);
            }
        });

        ivReminderVibrate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureReminderVibrate.onTouchEvent(event);
            }
        });

        ivAddReminder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureAddReminder.onTouchEvent(event);
            }
        });

        tvEnableReminderInfo = (TextView) view.findViewById(R.id.tvEnableReminderInfo);
        tvReminderVibrateInfo = (TextView) view.findViewById(R.id.tvReminderVibrateInfo);
        tvReminderInfo = (TextView) view.findViewById(R.id.tvReminderInfo);

        gvReminderItems = (GridView)view.findViewById(R.id.gvReminderTaskItems);
        mReminderItems = new ArrayList<>();
        mReminderItemAdapter = new ReminderItemAdapter(getSherlockActivity(), mReminderItems);
        gvReminderItems.setAdapter(mReminderItemAdapter);
        gvReminderItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                // The row is read at tap time and captured by the dialog callbacks, so the chosen
                // action applies to that row even if the list is reloaded in between.
                final ReminderItem reminderItem = mReminderItems.get(position);

                if (isActivityReady()) {
                    prepareFragmentManager("notificationItemOptionsDialog", getSherlockActivity());

                    // The middle option's label follows the current state: the disable text for an
                    // enabled item, the enable text otherwise.
                    String itemState = getResources().getString(R.string.notification_enable_item);
                    if (reminderItem.getIsEnabled()) {
                        itemState = getResources().getString(R.string.notification_disable_item);
                    }
                    String[] types = {
                            getResources().getString(R.string.notification_edit_item),
                            itemState,
                            getResources().getString(R.string.notification_delete_item)
                    };
                    CoreDialogFragment.newInstance(getResources().getString(R.string.notification_dialog_title), types, R.drawable.ic_launcher,true,
                            new ResultReceiver(null) {
                                @Override
                                protected void onReceiveResult(int resultCode, Bundle resultData) {
                                    super.onReceiveResult(resultCode, resultData);
                                    // Indices follow the order of types: 0 edit, 1 toggle, 2
                                    // delete. Any other value does nothing.
                                    int selectedIndex = resultData.getInt("selectedIndex");
                                    switch (selectedIndex) {
                                        case 0: {
                                            // Opens the picker at the item's own time. The
                                            // non-null item makes the result update this row
                                            // instead of inserting one.
                                            setTimeDialog(reminderItem.getHour(), reminderItem.getMinute(), reminderItem);
                                            break;
                                        }
                                        case 1: {
                                            BaseSingleton.getReminderSessionInstance(getSherlockActivity()).runInTx(new Runnable() {
                                                @Override
                                                public void run() {
                                                    reminderItem.setIsEnabled(!reminderItem.getIsEnabled());
                                                    reminderItemDao.update(reminderItem);
                                                    updateReminderItemRenderer();
                                                    updateReminderInfo();
                                                    prepareAndSetNotifications();
                                                }
                                            });
                                            break;
                                        }
                                        case 2: {
                                            BaseSingleton.getReminderSessionInstance(getSherlockActivity()).runInTx(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Alarms are cancelled before the delete because
                                                    // cancelMyAlarms cancels one code per stored item.
                                                    // With three items it cancels codes 0, 1 and 2.
                                                    // After the delete, prepareAndSetNotifications would
                                                    // only reach 0 and 1, leaving code 2 from the
                                                    // earlier setup.
                                                    cancelMyAlarms(getReminderItems());
                                                    reminderItemDao.delete(reminderItem);
                                                    updateReminderItemRenderer();
                                                    updateReminderInfo();
                                                    prepareAndSetNotifications();
                                                }
                                            });
                                            break;
                                        }
                                    }
                                }
                            }).show(getSherlockActivity().getSupportFragmentManager(), "notificationItemOptionsDialog");
                }
            }
        });

        reminderItemDao = BaseSingleton.getReminderSessionInstance(getSherlockActivity()).getReminderItemDao();
        // Runs once the DAO is set. The grid itself is filled later, in onResume.
        primeReminderOnFirstRun();

        return view;
    }

    /**
     * Only refreshes the icon and text; the preference is flipped in
     * GestureListenerReminderVibrate.
     */
    private void updateReminderVibrateInfo(boolean isOn) {
        if (!isOn) {
            ivReminderVibrate.setImageResource(R.drawable.reminders_off);
            tvReminderVibrateInfo.setText(getResources().getString(R.string.notification_reminders_vibration_off));
        } else {
            ivReminderVibrate.setImageResource(R.drawable.reminders_on);
            tvReminderVibrateInfo.setText(getResources().getString(R.string.notification_reminders_vibration_on));
        }
    }

    /**
     * Used for new reminders: the null item makes the picker's result insert a row.
     */
    private void setTimeDialog(int hour, int minute) {
        setTimeDialog(hour, minute, null);
    }

    /**
     * Does nothing when the activity is not ready, so a tap at that moment opens no picker.
     */
    private void setTimeDialog(int hour, int minute, final ReminderItem reminderItem) {
        if (isActivityReady()) {
            prepareFragmentManager("setTimeDialog", getSherlockActivity());
            TimePickerDialogFragment.newInstance(getResources().getString(R.string.reminder_set_for),
                    null,
                    hour, minute, R.drawable.ic_launcher, true, new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // HOUR and MINUTE are read from the picker's result bundle. A null item leads
                    // to an insert, any other item to an update of that row.
                    int h = resultData.getInt("HOUR");
                    int m = resultData.getInt("MINUTE");
                    if (reminderItem == null) {
                        addReminderItem(h, m);
                    } else {
                        updateReminderItem(reminderItem, h, m);
                    }
                }
            }).show(getSherlockActivity().getSupportFragmentManager(), "setTimeDialog");
        }
    }

    /**
     * Protected so subclasses can insert rows with the same refresh and rescheduling. The new item
     * starts enabled, and its null id leaves the key to the DAO.
     */
    protected void addReminderItem(final int hour, final int minute) {
        BaseSingleton.getReminderSessionInstance(getSherlockActivity()).runInTx(new Runnable() {
            @Override
            public void run() {
                ReminderItem reminderItem = new ReminderItem(null, hour, minute, true);
                reminderItemDao.insert(reminderItem);
                updateReminderItemRenderer();
                updateReminderInfo();
                prepareAndSetNotifications();
            }
        });
    }

    private void updateReminderItem(final ReminderItem reminderItem, final int hour, final int minute) {
        BaseSingleton.getReminderSessionInstance(getSherlockActivity()).runInTx(new Runnable() {
            @Override
            public void run() {
                reminderItem.setHour(hour);
                reminderItem.setMinute(minute);
                reminderItemDao.update(reminderItem);
                updateReminderItemRenderer();
                updateReminderInfo();
                prepareAndSetNotifications();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the icons, texts and grid from the preferences and the database each time the
        // fragment resumes. Alarms are not rescheduled here.
        setNotificationsImageView(isNotificationsOn(), false);
        updateReminderItemRenderer();
        updateReminderInfo();
        updateReminderVibrateInfo(isAlarmVibrateOn());
    }

    /**
     * Runs a fresh query on every call and returns an iterator over the result, ordered by hour
     * and then minute, so 9:30 comes before 13:00 and 13:05. An iterator can be walked only once,
     * so callers that need two passes call this twice.
     */
    protected Iterator<ReminderItem> getReminderItems() {
        QueryBuilder<ReminderItem> qb = reminderItemDao.queryBuilder();
        qb.orderAsc(ReminderItemDao.Properties.Hour);
        qb.orderAsc(ReminderItemDao.Properties.Minute);
        return qb.list().iterator();
    }

    /**
     * Same query against a DAO passed in, so it does not depend on this fragment's reminderItemDao
     * field being set.
     */
    public Iterator<ReminderItem> getReminderItems(ReminderItemDao reminderItemDao) {
        QueryBuilder<ReminderItem> qb = reminderItemDao.queryBuilder();
        qb.orderAsc(ReminderItemDao.Properties.Hour);
        qb.orderAsc(ReminderItemDao.Properties.Minute);
        return qb.list().iterator();
    }

    private void updateReminderItemRenderer() {
        Iterator<ReminderItem> itr = getReminderItems();
        // This is the list instance the adapter was built with, so it is refilled rather than
        // reassigned.
        mReminderItems.clear();
        while (itr.hasNext()) {
            mReminderItems.add(itr.next());
        }
        mReminderItemAdapter.notifyDataSetChanged();
        gvReminderItems.invalidateViews();
        // Setting the adapter again after the notify makes the grid rebind its children to the
        // refilled list.
        gvReminderItems.setAdapter(mReminderItemAdapter);
    }

    private void updateReminderInfo() {
        String text = getResources().getString(R.string.notification_you_have) + " ";
        // With 3 items the text is the you-have string, a space, 3, a space and the reminders-set
        // string. With no items, the no string takes the count's place.
        if (mReminderItems.size() <= 0) {

            text = text + getResources().getString(R.string.notification_no);
        } else {
            text = text + mReminderItems.size();
        }
        text = text + " " + getResources().getString(R.string.notification_reminders_set);
        tvReminderInfo.setText(text);
    }

    /**
     * Gets the start date for the reminder items set for the alarm intent.
     *
     * @param hour  Hour parameter
     * @param minute    Minute parameter
     * @return Date representation of the hours and minutes
     */
    protected Date getStartDateRepresentation(int hour, int minute) {
        // Keeps today's date and replaces hour, minute and second, so the result can already lie
        // in the past; setupMyAlarms moves such times to the next day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    /**
     * Checks if vibration for the reminder alarms is enabled
     *
     * @return If vibration is set to true, returns true; otherwise, returns false.
     */
    protected boolean isAlarmVibrateOn() {
        // A missing preference reads as false, so vibration starts off.
        return getSharedPreferencesByType("NOTIFICATIONS_VIBRATE_ON", false);
    }

    /**
     * Checks if notifications for the reminder are enabled
     *
     * @return If notifications are set to true, returns true; otherwise, returns false.
     */
    private boolean isNotificationsOn() {
        // A missing preference reads as false, so no alarms are scheduled until the user turns
        // notifications on.
        return getSharedPreferencesByType("NOTIFICATIONS_ON", false);
    }

    /**
     * Cancels existing alarms and, if notifications are on, sets up the collection of alarms based on database reminderItems.
     */
    protected void prepareAndSetNotifications() {
        // Both branches cancel first, so a new schedule replaces the previous one instead of
        // adding to it. Each branch queries again because an iterator can be walked only once.
        if (!isNotificationsOn()) {
            cancelMyAlarms(getReminderItems());
        } else {
            cancelMyAlarms(getReminderItems());
            setupMyAlarms(getReminderItems(), getSherlockActivity());
        }
    }

    /**
     * Iterates through the reminderItems and cancels any existing alarms for the reminderItemDao
     *
     * @param itr   The reminderItems to iterate
     */
    private void cancelMyAlarms(Iterator<ReminderItem> itr) {
        // Codes start at 0 and count every stored item, enabled or not. setupMyAlarms numbers only
        // enabled items, so this covers every code it hands out for the same list.
        int counter = 0;
        while (itr.hasNext()) {
            itr.next();
            cancelAlarmsByRequestCode(counter++);
        }
    }

    /**
     * Sets up a collection of alarms based on the reminder items
     *
     * @param itr   The reminderItems to iterate
     * @param context   The context needed to build the alarms
     */
    public void setupMyAlarms(Iterator<ReminderItem> itr, Context context) {
        // Reads the vibration preference now and stores it in each alarm intent.
        setupMyAlarms(itr, context, isAlarmVibrateOn());
    }

    /**
     * Sets up a collection of alarms based on the reminder items
     *
     * @param itr   The reminderItems to iterate
     * @param context   The context needed to build the alarms
     * @param isVibrationOn   Whether vibration should be enabled
     */
    public void setupMyAlarms(Iterator<ReminderItem> itr, Context context, boolean isVibrationOn) {
        // One Calendar is reused; setTime below overwrites it for each item.
        Calendar calendar = Calendar.getInstance();
        int counter = 0;
        while (itr.hasNext()) {
            ReminderItem reminderItem = itr.next();
            // Disabled items get no alarm and use no request code. For items that are enabled,
            // disabled and enabled, the codes are 0 and 1.
            if (reminderItem.getIsEnabled()) {
                calendar.setTime(getStartDateRepresentation(reminderItem.getHour(), reminderItem.getMinute()));
                // At 15:00, an item for 13:00 gives today at 13:00, which is before now, so it
                // moves to tomorrow at 13:00. An item for 18:00 stays on today.
                if (calendar.getTime().compareTo(new Date()) < 0) {
                    calendar.add(Calendar.DATE, 1);
                }
                Log.d("Alarms", "task setupMyAlarms: " + calendar.getTime());
                Intent intent = setupAlarmIntent(context);
                intent.putExtra("NOTIFICATION_CAN_VIBRATE", isVibrationOn);
                setAdditionalIntentData(intent);
                // setAlarmRepeating gets the first trigger time in milliseconds, the intent, the
                // request code and a one-day interval.
                setAlarmRepeating(context, calendar.getTimeInMillis(), intent, counter++, AlarmManager.INTERVAL_DAY);
            }
        }
    }

    /**
     * Sets up the notification image view based on the notification state;
     * shows the crouton notification and the animation.
     *
     * @param isNotificationsOn    State of the notification bit
     */
    private void setNotificationsImageView(boolean isNotificationsOn) {
        // This form serves user taps and always shows the crouton and the animation.
        setNotificationsImageView(isNotificationsOn, true);
    }

    /**
     * Sets up default notification image view based on the notification state.
     *
     * @param isNotificationsOn    State of the notification bit
     * @param showCrouton    If this is set to true, the crouton will be displayed with the information concerning the state of the notification
     */
    private void setNotificationsImageView(boolean isNotificationsOn, boolean showCrouton) {
        if (!isNotificationsOn) {
            ivEnableReminder.setImageResource(R.drawable.reminders_off);
            tvEnableReminderInfo.setText(getResources().getString(R.string.notification_reminders_off));
            if (showCrouton) {
                displayLocalNotification(R.string.notification_reminders_off, Style.INFO);
            }
        } else {
            ivEnableReminder.setImageResource(R.drawable.reminders_on);
            tvEnableReminderInfo.setText(getResources().getString(R.string.notification_reminders_on));
            if (showCrouton) {
                displayLocalNotification(R.string.notification_reminders_on, Style.INFO);
            }
        }
        // The animation plays only together with the crouton. onResume passes false, so returning
        // to the screen just refreshes the icon and text.
        if (showCrouton) {
            // With these arguments performAnimation scales the icon from 1 to 0.7 over 250 ms,
            // then back to 1 over another 250 ms.
            performAnimation(ivEnableReminder, 250, 1.3f, 0.7f);
        }
    }


    /**
     * Implementation of {@link GestureDetector.SimpleOnGestureListener}
     *
     * @see {@link GestureDetector.SimpleOnGestureListener}
     */
    private class GestureListenerEnableReminder extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            performAnimation(ivEnableReminder, 250, 1.3f, 0.7f);
            // The flipped value is written first and then read back, so the icon, text and
            // scheduling below all see the new state.
            setSharedPreferencesByType("NOTIFICATIONS_ON", !isNotificationsOn());
            setNotificationsImageView(isNotificationsOn());
            prepareAndSetNotifications();
            return true;
        }

        /**
         * Consumes the double tap with no extra work. onDown still runs on each touch-down, so two
         * quick taps toggle twice.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    /**
     * Implementation of {@link GestureDetector.SimpleOnGestureListener}
     *
     * @see {@link GestureDetector.SimpleOnGestureListener}
     */
    private class GestureListenerReminderVibrate extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Only the preference and its indicator change here. Alarms already scheduled are not
            // rebuilt until prepareAndSetNotifications runs again.
            performAnimation(ivReminderVibrate, 250, 1.3f, 0.7f);
            setSharedPreferencesByType("NOTIFICATIONS_VIBRATE_ON", !isAlarmVibrateOn());
            updateReminderVibrateInfo(isAlarmVibrateOn());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    /**
     * Implementation of {@link GestureDetector.SimpleOnGestureListener}
     *
     * @see {@link GestureDetector.SimpleOnGestureListener}
     */
    private class GestureListenerAddReminder extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            performAnimation(ivAddReminder, 250, 1.3f, 0.7f);
            // Opens the picker at 13:00 with no item, so the chosen time is inserted as a new,
            // enabled reminder.
            setTimeDialog(mStartHour, mStartMinute);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

}
