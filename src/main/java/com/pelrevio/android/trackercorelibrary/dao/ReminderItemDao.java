/*
 * Maps ReminderItem to the REMINDER_ITEM table for greenDAO. The Properties ordinals fix each
 * column's position: bindValues uses it as a 1-based bind index and the read methods use it as an
 * offset into the cursor. An insert without an id lets SQLite assign the row id, and
 * updateKeyAfterInsert copies that id back into the entity.
 */
package com.pelrevio.android.trackercorelibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table REMINDER_ITEM.
 */
public class ReminderItemDao extends AbstractDao<ReminderItem, Long> {

    public static final String TABLENAME = "REMINDER_ITEM";

    /**
     * Properties of entity ReminderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable and the offsets read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Hour = new Property(1, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(2, int.class, "minute", false, "MINUTE");
        public final static Property IsEnabled = new Property(3, boolean.class, "isEnabled", false, "IS_ENABLED");
    };

    public ReminderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An _id declared INTEGER PRIMARY KEY becomes SQLite's rowid, so an insert with no bound
        // id gets the next free one.
        db.execSQL("CREATE TABLE " + constraint + "'REMINDER_ITEM' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'HOUR' INTEGER NOT NULL ," + // 1: hour
                "'MINUTE' INTEGER NOT NULL ," + // 2: minute
                "'IS_ENABLED' INTEGER NOT NULL );"); // 3: isEnabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REMINDER_ITEM'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ReminderItem entity) {
        // The statement is reused, so old bindings are cleared first; otherwise an earlier id
        // could stay bound at index 1 for an entity that has none.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHour());
        stmt.bindLong(3, entity.getMinute());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(4, entity.getIsEnabled() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and column k sits at
        // offset plus k; with offset 4, HOUR is read at 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected ReminderItem readEntity(Cursor cursor, int offset) {
        return new ReminderItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // hour
                cursor.getInt(offset + 2), // minute
                cursor.getShort(offset + 3) != 0 // isEnabled
        );
    }

    @Override
    protected void readEntity(Cursor cursor, ReminderItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHour(cursor.getInt(offset + 1));
        entity.setMinute(cursor.getInt(offset + 2));
        // Any nonzero value reads as true.
        entity.setIsEnabled(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(ReminderItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ReminderItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
