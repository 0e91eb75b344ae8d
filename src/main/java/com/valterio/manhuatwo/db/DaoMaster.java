/*
 * Links the history database to greenDAO. The constructor registers UserDao's configuration under
 * schema version 1, newSession builds a DaoSession from that configuration, and OpenHelper creates
 * the USER table when the database is first created.
 */
package com.valterio.manhuatwo.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point to the history database: its schema and its sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering builds the DaoConfig that DaoSession later clones. A DAO not registered here
        // has no entry in daoConfigMap, so the session could not be built.
        registerDaoClass(UserDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means loading the same key twice within one session returns the same User
        // object.
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the history table when the database is first opened.
     */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database is created, not on later opens.
            UserDao.createTable(db);
        }
    }
}
