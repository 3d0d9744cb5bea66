/*
 * Compares a date with now by calendar year and day of year, in the default time zone.
 */
package com.pelrevio.android.corelibrary.utility;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * True when the date falls on the current calendar day, whatever its time.
	 */
	public static boolean isToday(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		// Comparing the year as well stops the same day of an earlier year from matching.
		return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}
}
