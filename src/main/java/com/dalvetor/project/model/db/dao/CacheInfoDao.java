/*
 * A greenDAO data access object that maps CacheInfo onto table CACHE_INFO with the columns _id,
 * RESPONSE and TYPE. bindValues writes an entity into statement slots 1 to 3, and both readEntity
 * methods read cursor columns offset+0 to offset+2. The Properties ordinals, the column order in
 * createTable and these index pairs must therefore stay in step. After an insert,
 * updateKeyAfterInsert copies the new rowid into the entity.
 */
package com.dalvetor.project.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalvetor.project.model.db.CacheInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CACHE_INFO".
 */
public class CacheInfoDao extends AbstractDao<CacheInfo, Long> {

    public static final String TABLENAME = "CACHE_INFO";

    /**
     * Properties of entity CacheInfo. The ordinals are the column positions used by bindValues and
     * readEntity, and DaoConfig reads this class by reflection.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Response = new Property(1, String.class, "response", false, "RESPONSE");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
    }

    public CacheInfoDao(DaoConfig config) {
        super(config);
    }

    public CacheInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "CACHE_INFO" (...),
        // so running it on an existing database does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RESPONSE\" TEXT," + // 1: response
                "\"TYPE\" INTEGER);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * A null id is left unbound, so SQLite assigns the next rowid on insert.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CacheInfo entity) {
        // The statement is reused from one entity to the next, so old bindings are cleared first;
        // a field left null is then bound as SQL NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String response = entity.getResponse();
        if (response != null) {
            stmt.bindString(2, response);
        }

        Integer type = entity.getType();
        if (type != null) {
            // Binding slots count from 1, one above the Properties ordinals: type, ordinal 2, goes
            // to slot 3.
            stmt.bindLong(3, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, at offset+0, so a cursor that also holds
        // other columns can pass its own offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CacheInfo readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so an SQL NULL comes back as a null field
        // rather than as a number the cursor supplies.
        CacheInfo entity = new CacheInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // response
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CacheInfo entity, int offset) {
        // Fills an existing entity in place, in the same column order as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResponse(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(CacheInfo entity, long rowId) {
        // Stores the rowid SQLite assigned, so an entity inserted with a null id can afterwards be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CacheInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Updates by key are allowed because every row has the _id primary key.
        return true;
    }

}
