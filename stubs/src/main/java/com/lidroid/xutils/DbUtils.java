// Stand-in for xUtils 2 DbUtils (com.lidroid.xutils), not served by any registry: stores plain
// objects in an SQLite database, one table per class, mapped by reflection.
// Table: @Table(name), else the class name with '.' replaced by '_'. Columns: every non-static,
// non-transient field (superclasses included) of a stored type (String, the primitives and their
// boxes, byte[], java.util.Date as epoch millis), named as the field; other fields are not stored.
// Key: the @Id field, else a field named "id" or "_id"; an int/long key is auto-increment (a
// 0/null key inserts a new row and takes the new id), any other key replaces the row with that key.
// create() answers one instance per database name; when an existing database has another version,
// the DbUpgradeListener runs (without one, every table is dropped) and the version is updated.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private final String dbName;
    private final SQLiteDatabase db;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(Context context, String dbName) {
        this.dbName = dbName;
        this.db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
            DbUpgradeListener listener) {
        DbUtils dao = INSTANCES.get(dbName);
        if (dao == null || !dao.db.isOpen()) {
            Context app = context.getApplicationContext();
            dao = new DbUtils(app != null ? app : context, dbName);
            INSTANCES.put(dbName, dao);
        }
        int old = dao.db.getVersion();
        if (old != dbVersion) {
            if (old != 0) {
                if (listener != null) {
                    listener.onUpgrade(dao, old, dbVersion);
                } else {
                    dao.dropAllTables();
                }
            }
            dao.db.setVersion(dbVersion);
        }
        return dao;
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo t = table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(t.name)).append(" (");
        for (int i = 0; i < t.columns.size(); i++) {
            Field f = t.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(q(f.getName())).append(' ').append(sqlType(f.getType()));
            if (f == t.id) {
                sql.append(t.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        exec(sql.append(')').toString());
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        createTableIfNotExist(entity.getClass());
        TableInfo t = table(entity.getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> values = new ArrayList<>();
        boolean newId = false;
        try {
            for (Field f : t.columns) {
                Object v = f.get(entity);
                if (f == t.id && t.autoIncrement && (v == null || ((Number) v).longValue() == 0)) {
                    newId = true;
                    continue;
                }
                names.append(names.length() == 0 ? "" : ", ").append(q(f.getName()));
                marks.append(marks.length() == 0 ? "?" : ", ?");
                values.add(v);
            }
            String sql = names.length() == 0 ? "INSERT INTO " + q(t.name) + " DEFAULT VALUES"
                    : "INSERT OR REPLACE INTO " + q(t.name) + " (" + names + ") VALUES (" + marks + ")";
            SQLiteStatement statement = db.compileStatement(sql);
            long row;
            try {
                for (int i = 0; i < values.size(); i++) {
                    bind(statement, i + 1, values.get(i));
                }
                row = statement.executeInsert();
            } finally {
                statement.close();
            }
            if (row == -1) {
                throw new DbException("could not save into " + t.name);
            }
            if (newId) {
                Class<?> type = t.id.getType();
                t.id.set(entity, type == int.class || type == Integer.class ? (Object) (int) row : (Object) row);
            }
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException("could not save " + entity.getClass().getName(), e);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // The whole batch always runs in one SQLite transaction in this stub. The real DbUtils
        // opens a transaction only after configAllowTransaction(true), and otherwise saves each
        // entity without one.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo t = table(selector.getEntityType());
        List<T> result = new ArrayList<>();
        // A table that does not exist yet gives an empty list in this stub, while the real findAll
        // returns null.
        if (!tableExists(t.name)) {
            return result;
        }
        List<String> args = new ArrayList<>();
        String where = selector.getWhere() == null ? null : sql(selector.getWhere(), args);
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM " + q(t.name) + (where == null ? "" : " WHERE " + where),
                    args.toArray(new String[0]));
            while (c.moveToNext()) {
                Object entity = t.constructor.newInstance();
                for (Field f : t.columns) {
                    int index = c.getColumnIndex(f.getName());
                    if (index >= 0) {
                        read(c, index, f, entity);
                    }
                }
                result.add((T) entity);
            }
            return result;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException("could not read " + t.name, e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo t = table(entityType);
        if (!tableExists(t.name)) {
            return;
        }
        List<String> args = new ArrayList<>();
        String where = whereBuilder == null ? null : sql(whereBuilder, args);
        try {
            db.execSQL("DELETE FROM " + q(t.name) + (where == null ? "" : " WHERE " + where), args.toArray());
        } catch (RuntimeException e) {
            throw new DbException("could not delete from " + t.name, e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public synchronized void close() {
        synchronized (DbUtils.class) {
            if (INSTANCES.get(dbName) == this) {
                INSTANCES.remove(dbName);
            }
        }
        if (db.isOpen()) {
            db.close();
        }
    }

    private void dropAllTables() {
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%'"
                + " AND name <> 'android_metadata'", null);
        List<String> names = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String name : names) {
            db.execSQL("DROP TABLE IF EXISTS " + q(name));
        }
    }

    private boolean tableExists(String name) {
        Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{name});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private void exec(String sql) throws DbException {
        try {
            db.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(sql, e);
        }
    }

    private static String sql(WhereBuilder where, List<String> args) throws DbException {
        try {
            return where.toSql(args);
        } catch (IllegalArgumentException e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    private static String q(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static synchronized TableInfo table(Class<?> type) throws DbException {
        TableInfo t = TABLES.get(type);
        if (t == null) {
            t = new TableInfo(type);
            TABLES.put(type, t);
        }
        return t;
    }

    private static boolean stored(Class<?> c) {
        return c == String.class || c == byte[].class || c == Date.class || c == char.class || c == Character.class
                || c.isPrimitive() || Number.class.isAssignableFrom(c) && c.getName().startsWith("java.lang.")
                || c == Boolean.class;
    }

    private static String sqlType(Class<?> c) {
        if (c == String.class || c == char.class || c == Character.class) {
            return "TEXT";
        } else if (c == float.class || c == Float.class || c == double.class || c == Double.class) {
            return "REAL";
        } else if (c == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static void bind(SQLiteStatement statement, int index, Object v) {
        if (v == null) {
            statement.bindNull(index);
        } else if (v instanceof String || v instanceof Character) {
            statement.bindString(index, v.toString());
        } else if (v instanceof Boolean) {
            statement.bindLong(index, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            statement.bindLong(index, ((Date) v).getTime());
        } else if (v instanceof byte[]) {
            statement.bindBlob(index, (byte[]) v);
        } else if (v instanceof Float || v instanceof Double) {
            statement.bindDouble(index, ((Number) v).doubleValue());
        } else {
            statement.bindLong(index, ((Number) v).longValue());
        }
    }

    private static void read(Cursor c, int i, Field f, Object entity) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
            return;
        }
        if (t == String.class) {
            f.set(entity, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(entity, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, c.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(entity, (byte) c.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(entity, c.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, c.getDouble(i));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            if (!s.isEmpty()) {
                f.set(entity, s.charAt(0));
            }
        } else if (t == byte[].class) {
            f.set(entity, c.getBlob(i));
        } else if (t == Date.class) {
            f.set(entity, new Date(c.getLong(i)));
        }
    }

    private static final class TableInfo {
        final String name;
        final List<Field> columns = new ArrayList<>();
        final Field id;
        final boolean autoIncrement;
        final Constructor<?> constructor;

        TableInfo(Class<?> type) throws DbException {
            Table table = type.getAnnotation(Table.class);
            name = table != null && !table.name().isEmpty() ? table.name() : type.getName().replace('.', '_');
            Field idField = null;
            Field namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !stored(f.getType())) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.add(f);
                    if (f.getAnnotation(Id.class) != null && idField == null) {
                        idField = f;
                    } else if (namedId == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        namedId = f;
                    }
                }
            }
            id = idField != null ? idField : namedId;
            if (id == null) {
                throw new DbException(type.getName() + " has no @Id field and no field named id");
            }
            Class<?> idType = id.getType();
            autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new DbException(type.getName() + " has no constructor without arguments", e);
            }
        }
    }
}
