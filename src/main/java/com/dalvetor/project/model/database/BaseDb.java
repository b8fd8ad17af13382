package com.dalvetor.project.model.database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

import java.util.List;

/**
 * One xUtils database file. The constructor opens (or upgrades) the file, then asks the subclass
 * for its tables and creates each of them.
 */
public abstract class BaseDb {

    private DbUtils mDbUtils;

    public BaseDb(Context context, String dbName, int version, DbUtils.DbUpgradeListener upgradeListener) {
        mDbUtils = DbUtils.create(context, dbName, version, upgradeListener);
        // getTables runs before the subclass constructor body, with getDbUtils already set.
        for (BaseTable table : getTables()) {
            table.createTable();
        }
    }

    public DbUtils getDbUtils() {
        return mDbUtils;
    }

    protected abstract List<BaseTable> getTables();

    protected abstract void clearCache();
}
