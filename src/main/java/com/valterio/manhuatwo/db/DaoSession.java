/*
 * A session that owns one UserDao. Each session clones the shared config and gives the clone its
 * own identity scope of the requested type, so cached entities are not shared between sessions.
 */
package com.valterio.manhuatwo.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps initIdentityScope from changing the master's config, which every other
        // session also starts from.
        DaoConfig userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        userDao = new UserDao(userDaoConfig, this);
        // Registering the DAO lets the session's generic entity calls find it by the User class.
        registerDao(User.class, userDao);
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
