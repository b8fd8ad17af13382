package com.dalvetor.project.model.utils.dao;

import android.content.Context;

import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.db.CacheInfo;
import com.dalvetor.project.model.db.dao.CacheInfoDao;
import com.dalvetor.project.model.db.dao.DaoMaster;

import java.util.List;

/**
 * Cache of server answers in the greenDAO table CACHE_INFO: one row per cache type, the latest
 * answer replacing the earlier one.
 */
public class DbService {

    private static final String DB_NAME = "dalvetor_cache.db";
    private static DbService sInstance;

    private final CacheInfoDao mCacheInfoDao;

    private DbService(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        mCacheInfoDao = new DaoMaster(helper.getWritableDatabase()).newSession().getCacheInfoDao();
    }

    public static synchronized DbService getInstance() {
        if (sInstance == null) {
            sInstance = new DbService(DalveTorApplication.getApplication());
        }
        return sInstance;
    }

    /**
     * Stores cacheInfo under its type, dropping what was stored under that type before.
     */
    public synchronized void insertCacheData(CacheInfo cacheInfo) {
        List<CacheInfo> old = query(cacheInfo.getType());
        if (!old.isEmpty()) {
            mCacheInfoDao.deleteInTx(old);
        }
        cacheInfo.setId(null);
        mCacheInfoDao.insert(cacheInfo);
    }

    /**
     * The latest answer stored under type, or null.
     */
    public synchronized CacheInfo getCacheData(int type) {
        List<CacheInfo> list = query(type);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private List<CacheInfo> query(Integer type) {
        return mCacheInfoDao.queryBuilder().where(CacheInfoDao.Properties.Type.eq(type))
                .orderAsc(CacheInfoDao.Properties.Id).list();
    }
}
