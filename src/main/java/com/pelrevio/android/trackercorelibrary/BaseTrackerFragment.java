package com.pelrevio.android.trackercorelibrary;

import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorSet;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.pelrevio.android.corelibrary.BaseCoreFragment;
import com.pelrevio.android.corelibrary.utility.DateUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Represents base {@link Fragment} with basic functionality for ActionbarSherlock.
 * <p>
 *
 * @see {@link BaseCoreFragment}
 */
public class BaseTrackerFragment extends BaseCoreFragment {


    /**
     * Evaluates the value of the dateChosen and performs necessary changes to text view referenced by tvDateTo
     * 
     * @param tvDateTo
     *            The {@link TextView} to apply changes on
     * @param dateChosen
     *            The {@link Date} chosen by the user in any DatePicker dialog
     */
    protected void setTextColorByDate(TextView tvDateTo, Date dateChosen) {
        // Green marks a date on the current day. Every other date, past or future, gets the page
        // indicator color.
        if (DateUtils.isToday(dateChosen)) {
            tvDateTo.setTextColor(getResources().getColor(R.color.green));
        } else {
            tvDateTo.setTextColor(getResources().getColor(R.color.page_indicator_text));
        }
    }

    /**
     * Gets the date by direction for specified {@link Date} and direction int value. When you specify the positive value, date will be furthered for the specified int,
     * while otherwise, date will be set back for the specified int. Reference is given to {@link Calendar#DAY_OF_MONTH}
     *
     * @param date
     *            Date to transform
     * @param directionValue
     *            Direction int value (positive or negative) to adjust the date
     * @return Altered date
     */
    protected Date getDayByDirection(Date date, int directionValue) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding days rolls across month and year ends, so the last day of a month plus 1 gives
        // the first day of the next month.
        cal.add(Calendar.DAY_OF_MONTH, directionValue);
        return cal.getTime();
    }

    /**
     * Gets the month by direction for specified {@link Date} and direction int value. When you specify the positive value, date will be furthered for the specified int,
     * while otherwise, date will be set back for the specified int. Reference is given to {@link Calendar#MONTH}
     *
     * @param date
     *            Date to transform
     * @param directionValue
     *            Direction int value (positive or negative) to adjust the date
     * @return Altered date
     */
    protected Date getMonthByDirection(Date date, int directionValue) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding months keeps the day of month where it can and otherwise clamps it, so day 31
        // plus one month into a 30-day month gives day 30.
        cal.add(Calendar.MONTH, directionValue);
        return cal.getTime();
    }

    /**
     * Sets {@link Date} representation based on the text view referenced by tvDateTo
     * 
     * @param tvDateTo
     *            The {@link TextView} to apply changes on
     * @param dateChosen
     *            {@link Date} basis to set the text view's text
     */
    protected void setChosenDate(TextView tvDateTo, Date dateChosen) {
        tvDateTo.setText(getDateFormat(DateFormat.FULL, dateChosen));
        setTextColorByDate(tvDateTo, dateChosen);
    }

    /**
     * Performs animation on desired {@link View}
     *
     * @param theView
     *            The view on which to perform animation
     * @param duration
     *            The duration of the animation in milliseconds
     * @param minValue
     *            Minimum scaling value
     * @param maxValue
     *            Maximum scaling value
     */
    protected void performAnimation(final View theView, final long duration, final float minValue, final float maxValue) {
        final AnimatorSet set = new AnimatorSet();
        // The first pass scales both axes from 1 to maxValue. Callers pass 0.7, so the view
        // shrinks to 70% and the listener then scales it back to 1.
        set.playTogether(ObjectAnimator.ofFloat(theView, "scaleX", 1, maxValue), ObjectAnimator.ofFloat(theView, "scaleY", 1, maxValue));
        set.setDuration(duration).start();

        set.addListener(new AnimatorListenerAdapter() {
            ObjectAnimator animation1;
            ObjectAnimator animation2;
            // Limits the reverse pass to one run: after the scale-back ends, the set is cancelled
            // instead of restarted.
            boolean isSmall = false;

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (isSmall) {
                    set.cancel();
                } else {
                    animation1 = ObjectAnimator.ofFloat(theView, "scaleX", maxValue, 1);
                    animation2 = ObjectAnimator.ofFloat(theView, "scaleY", maxValue, 1);
                    isSmall = true;
                    set.playTogether(animation1, animation2);
                    set.setDuration(duration).start();
                }
            }
        });
    }

    /**
     * Gets the last day for the month date
     * 
     * @param date
     *            The date to get the last day for
     * @return The last day
     */
    protected int getLastDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The actual maximum depends on the date's month and year, e.g. 29 for February in a leap
        // year and 30 for April.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Creates a {@link Date} based on int values
     * 
     * @param year
     *            The int year value
     * @param month
     *            The int month value
     * @param day
     *            The int day value
     * @param forceMidnight
     *            If true, day is furthered for one and time is set to 00:00:00 date format
     * @return The {@link Date} based on above parameters
     */
    protected Date createDateByValues(int year, int month, int day, boolean forceMidnight) {
        Calendar cal = Calendar.getInstance();
        // Clearing drops the current time of day, so the result starts at 00:00:00.000 instead of
        // carrying over the hour and minute of now.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        // The month uses Calendar numbering: 0 for January through 11 for December.
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        if (forceMidnight) {
            // Gives midnight at the end of the given day, i.e. 00:00 of the next day; day 31 of a
            // 31-day month becomes day 1 of the next month.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return cal.getTime();
    }

}
