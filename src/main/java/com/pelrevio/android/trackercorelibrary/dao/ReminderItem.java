/*
 * Value object read and written by ReminderItemDao: id is null until the row is inserted, and
 * after that it holds the database row id.
 */
package com.pelrevio.android.trackercorelibrary.dao;

/**
 * Entity mapped to table REMINDER_ITEM: a daily reminder at hour:minute, enabled or not.
 */
public class ReminderItem {

    /**
     * Boxed so that null can mean not yet stored; the DAO then leaves the key unbound and SQLite
     * assigns one.
     */
    private Long id;
    private int hour;
    private int minute;
    /**
     * Stored as 1 or 0.
     */
    private boolean isEnabled;

    public ReminderItem(Long id, int hour, int minute, boolean isEnabled) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.isEnabled = isEnabled;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

}
