/*
 * Implements the heated-record DAO over Room. The constructor builds one insertion adapter, and
 * insert reuses it inside a transaction. Both getMatched overloads assemble their SQL, bind the
 * arguments into a pooled RoomSQLiteQuery and pass it to the private query method. query runs the
 * statement on the calling thread, maps each row to an entity, and always closes the cursor and
 * releases the statement.
 */
package com.dalvetor.project.model.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvetor.project.model.db.entity.TipOffUserHeatedEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TipOffUserHeatedDao_Impl implements TipOffUserHeatedDao {
    private final RoomDatabase __db;
    /**
     * Raw type, so insert calls through it are unchecked; the class-level annotation hides that
     * warning.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTipOffUserHeatedEntity;

    public TipOffUserHeatedDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTipOffUserHeatedEntity = new EntityInsertionAdapter<TipOffUserHeatedEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns the next autoincrement id.
                return "INSERT OR ABORT INTO `t_tip_off_user_heated`(`id`,`user_id`,`tip_off_id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TipOffUserHeatedEntity value) {
                // A nonzero id is written as given, so under OR ABORT reusing an existing id fails
                // the insert with an exception.
                stmt.bindLong(1, value.getId());
                // A null id is stored as SQL NULL rather than rejected.
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                if (value.getTipOffId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTipOffId());
                }
            }
        };
    }

    @Override
    public void insert(TipOffUserHeatedEntity entity) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTipOffUserHeatedEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<TipOffUserHeatedEntity> getMatched(String userId, String tipOffId) {
        // Both columns use =, so a null argument bound as NULL matches no row, since NULL = NULL
        // is not true in SQL.
        final String _sql = "select * from t_tip_off_user_heated where user_id = ? and tip_off_id = ?";
        // The second argument is the number of placeholders; the statement comes from a shared
        // pool and query() returns it there.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        if (tipOffId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, tipOffId);
        }
        return query(_statement);
    }

    @Override
    public List<TipOffUserHeatedEntity> getMatched(String userId, List<String> tipOffIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from t_tip_off_user_heated where user_id = ? and tip_off_id in (");
        // tipOffIds must not be null. For three ids the SQL ends in (?,?,?) with four arguments in
        // all, and an empty list yields in (), which SQLite accepts and which matches nothing.
        final int _inputSize = tipOffIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        // Index 1 holds userId, so list items bind from 2 upward in list order.
        int _argIndex = 2;
        for (String _item : tipOffIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        return query(_statement);
    }

    /**
     * Runs the bound query on the calling thread and releases the statement.
     */
    private List<TipOffUserHeatedEntity> query(RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            // select * returns all three columns, so these lookups succeed; a renamed column would
            // make them throw IllegalArgumentException.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfTipOffId = _cursor.getColumnIndexOrThrow("tip_off_id");
            final List<TipOffUserHeatedEntity> _result = new ArrayList<TipOffUserHeatedEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TipOffUserHeatedEntity _item;
                // The constructor takes only the two ids, so the autoincrement id is set
                // afterward, read as an int.
                _item = new TipOffUserHeatedEntity(_cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfTipOffId));
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is never leaked and the pooled
            // statement is always returned.
            _cursor.close();
            _statement.release();
        }
    }
}
