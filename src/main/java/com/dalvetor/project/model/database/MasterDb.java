/*
 * Per-user database with no tables: getTables returns an empty list and clearCache does nothing,
 * so it only passes name, version and upgrade listener to BaseDb.
 */
package com.dalvetor.project.model.database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class MasterDb extends BaseDb {

    public MasterDb(Context context, String dbName, int version, DbUtils.DbUpgradeListener upgradeListener) {
        super(context, dbName, version, upgradeListener);
    }

    @Override
    protected List<BaseTable> getTables() {
        List<BaseTable> tables = new ArrayList<>();
        return tables;
    }

    @Override
    protected void clearCache() {
    }
}
