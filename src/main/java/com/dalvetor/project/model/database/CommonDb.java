/*
 * Common database that is independent of login and holds four tables: welcome info, version info,
 * tools and the gif disk cache. BaseDb obtains the tables from getTables, which builds each one on
 * the shared DbUtils and also stores it in a field, so the getters return null until getTables has
 * run.
 */
package com.dalvetor.project.model.database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.dalvetor.project.model.database.table.GifDiskCacheTable;
import com.dalvetor.project.model.database.table.ToolInfoTable;
import com.dalvetor.project.model.database.table.VersionInfoTable;
import com.dalvetor.project.model.database.table.WelcomInfoTable;

import java.util.ArrayList;
import java.util.List;

public class CommonDb extends BaseDb {

    private WelcomInfoTable mWelcomInfoTable;
    private VersionInfoTable mVersionInfoTable;
    private ToolInfoTable mToolInfoTable;
    private GifDiskCacheTable mGifDiskCacheTable;

    public CommonDb(Context context, String dbName, int version, DbUtils.DbUpgradeListener upgradeListener) {
        super(context, dbName, version, upgradeListener);
    }

    @Override
    protected List<BaseTable> getTables() {
        List<BaseTable> tables = new ArrayList<>();
        // Assigning inside add stores each table in its field and lists it in one step; the list
        // order is the order handed back to BaseDb.
        tables.add(mWelcomInfoTable = new WelcomInfoTable(getDbUtils()));
        tables.add(mVersionInfoTable = new VersionInfoTable(getDbUtils()));
        tables.add(mToolInfoTable = new ToolInfoTable(getDbUtils()));
        tables.add(mGifDiskCacheTable = new GifDiskCacheTable(getDbUtils()));
        return tables;
    }

    public WelcomInfoTable getWelcomInfoTable() {
        return mWelcomInfoTable;
    }

    public VersionInfoTable getVersionInfoTable() {
        return mVersionInfoTable;
    }

    public ToolInfoTable getToolInfoTable() {
        return mToolInfoTable;
    }
    public GifDiskCacheTable getGifDiskCacheTable() {
        return mGifDiskCacheTable;
    }

    /**
     * Clears the welcome, version and tool tables; the gif cache table keeps its rows. One try
     * block covers all three calls, so an exception in an earlier clear skips the later ones and
     * is only printed, including a NullPointerException if getTables has not run.
     */
    @Override
    protected void clearCache() {
        try {
            mWelcomInfoTable.clear();
            mVersionInfoTable.clear();
            mToolInfoTable.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
