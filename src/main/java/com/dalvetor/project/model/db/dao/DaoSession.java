/*
 * Holds one session's CacheInfoDao. The constructor clones the master's config, gives the copy its
 * own identity scope of the requested type, and registers the DAO for CacheInfo.
 */
package com.dalvetor.project.model.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dalvetor.project.model.db.CacheInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cacheInfoDaoConfig;

    private final CacheInfoDao cacheInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps each session's identity scope separate from other sessions built from the
        // same map.
        cacheInfoDaoConfig = daoConfigMap.get(CacheInfoDao.class).clone();
        cacheInfoDaoConfig.initIdentityScope(type);

        cacheInfoDao = new CacheInfoDao(cacheInfoDaoConfig, this);

        registerDao(CacheInfo.class, cacheInfoDao);
    }
    
    /**
     * Empties only the cached entity instances; database rows stay as they are.
     */
    public void clear() {
        cacheInfoDaoConfig.getIdentityScope().clear();
    }

    public CacheInfoDao getCacheInfoDao() {
        return cacheInfoDao;
    }

}
