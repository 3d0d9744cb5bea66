/*
 * Builds one reminder DAO per session from a copy of the master's config, so each session has its
 * own identity scope and sessions don't share cached entities.
 */
package com.pelrevio.android.trackercorelibrary.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Manages the entity DAOs of one database connection, with an identity scope of its own.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig reminderItemDaoConfig;
    private final ReminderItemDao reminderItemDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // clone leaves the master's shared config untouched; initIdentityScope must run on the
        // copy before the DAO is built on it.
        reminderItemDaoConfig = daoConfigMap.get(ReminderItemDao.class).clone();
        reminderItemDaoConfig.initIdentityScope(type);
        reminderItemDao = new ReminderItemDao(reminderItemDaoConfig, this);
        registerDao(ReminderItem.class, reminderItemDao);
    }

    public ReminderItemDao getReminderItemDao() {
        return reminderItemDao;
    }

}
