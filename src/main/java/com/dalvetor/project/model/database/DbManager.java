/*
 * Holds the app's databases in static fields: a common database used regardless of login, and a
 * per-user master database opened after login and closed by uninitMasterDb. A singleton also owns
 * a V2Database built from a context. initCommonDb creates the common database and the singleton if
 * it is missing; getInstance otherwise builds the singleton lazily from the application context.
 * clearCache forwards to whichever databases currently exist.
 */
package com.dalvetor.project.model.database;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.db.V2Database;
import com.dalvetor.project.model.entity.GifCache;

/**
 * 管理全局数据库：
 * 1)常用数据库：与登录与否无关
 * <li/>2)登录数据库：登陆之后才会维护
 */
public class DbManager {

    private static final String TAG = "database";
    public static final String DATABASE_NAME_COMMON = "dalvetor_common.sqlite";
    public static final String DATABASE_NAME_MASTER = "dalvetor_master.sqlite";
    /**
     * Both databases use this version; the common upgrade listener acts only when the target
     * version is 2.
     */
    public static final int VERSION = 2;
    private static CommonDb sCommonDb;
    private static MasterDb sMasterDb;
    private static DbManager sInstance;

    V2Database mV2Database;

    private DbManager(Context context) {
        mV2Database = V2Database.buildDatabase(context);
    }

    public static void initCommonDb(Context context) {
        log("初始化数据库信息");
        sCommonDb = new CommonDb(context, DATABASE_NAME_COMMON, VERSION, sConmonListener);

        // An existing singleton is kept, so calling initCommonDb again does not rebuild
        // V2Database.
        if (sInstance == null) {
            sInstance = new DbManager(context);
        }
    }

    /**
     * Falls back to the application context when initCommonDb has not created the instance yet.
     */
    public static DbManager getInstance() {
        if (sInstance == null) {
            sInstance = new DbManager(DalveTorApplication.getApplication());
        }
        return sInstance;
    }

    public V2Database getV2Database() {
        return mV2Database;
    }

    public static CommonDb getCommonDb() {
        return sCommonDb;
    }

    public static MasterDb getMasterDb() {
        return sMasterDb;
    }

    private static DbUtils.DbUpgradeListener sConmonListener = new DbUtils.DbUpgradeListener() {
        @Override
        public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
            // Any upgrade whose new version is 2 adds the GifCache table; createTableIfNotExist
            // leaves an existing table alone, and a DbException is printed without stopping the
            // upgrade.
            if (newVersion == 2) {
                try {
                    dbUtils.createTableIfNotExist(GifCache.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static void clearCache() {
        if (null != sCommonDb) {
            sCommonDb.clearCache();
        }
        if (null != sMasterDb) {
            sMasterDb.clearCache();
        }
    }

    /**
     * The master database has no upgrade steps.
     */
    private static DbUtils.DbUpgradeListener sMasterListener = new DbUtils.DbUpgradeListener() {
        @Override
        public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {

        }
    };

    public static void initMasterDb(Context context) {
        // The file name starts with the current user's id, so each user gets a separate file, e.g.
        // user 42 gives "42_dalvetor_master.sqlite". A current master must exist.
        sMasterDb = new MasterDb(context, DalveTorApplication.getCurrentMatser().getUserid() + "_" + DATABASE_NAME_MASTER, VERSION, sMasterListener);
    }

    /**
     * Closes the connection and drops the reference, so getMasterDb returns null and clearCache
     * skips it; calling this when no master database is open does nothing.
     */
    public static void uninitMasterDb() {
        if (null != sMasterDb) {
            sMasterDb.getDbUtils().close();
            sMasterDb = null;
        }
    }

    public static void log(String log) {
        Log.d(TAG, log);
    }
}
