package com.valterio.manhuatwo;

import android.app.Application;

import com.valterio.manhuatwo.db.DaoMaster;
import com.valterio.manhuatwo.db.DaoSession;

/**
 * Opens the reading-history database when the app starts and hands its greenDAO session to the
 * readers.
 */
public class MyApplication extends Application {
    private static MyApplication instances;
    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, "manhua-db");
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static MyApplication getInstances() {
        return instances;
    }

    public DaoSession getNewSession() {
        return mDaoSession;
    }
}
