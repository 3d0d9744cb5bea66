/*
 * Lazily opens the reminders-db database through the generated DAO helper and keeps one DaoSession
 * in static fields. Every caller of getReminderSessionInstance therefore shares the same session,
 * master and writable database for the life of the process.
 */
package com.pelrevio.android.trackercorelibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelrevio.android.trackercorelibrary.dao.DaoMaster;
import com.pelrevio.android.trackercorelibrary.dao.DaoSession;

public abstract class BaseSingleton {

    private static DaoMaster daoReminderMaster;
    private static DaoSession daoReminderSessionInstance;
    private static SQLiteDatabase dbReminder;

    /**
     * Returns a singleton instance of {@link DaoSession} for ReminderTable.
     *
     * @param context The {@link Context}
     * @return The daoReminderSessionInstance reference
     */
    public static DaoSession getReminderSessionInstance(Context context) {
        // Only the first call builds the helper, so the context passed on any later call is not
        // used.
        if (daoReminderSessionInstance == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "reminders-db", null);
            dbReminder = helper.getWritableDatabase();
            daoReminderMaster = new DaoMaster(dbReminder);
            daoReminderSessionInstance = daoReminderMaster.newSession();
        }
        return daoReminderSessionInstance;
    }

}
