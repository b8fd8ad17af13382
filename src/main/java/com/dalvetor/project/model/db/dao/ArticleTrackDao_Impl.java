/*
 * Reads and writes rows of the t_article_track table on a RoomDatabase for the ArticleTrackDao
 * interface. Writes go through one of two insertion adapters that differ only in their SQL
 * conflict rule, and each write runs inside its own transaction. Reads split rows by the status
 * column: status 0 rows come back as a Flowable that re-queries whenever the table changes, while
 * status above 0 rows and the paged history list are read once on the calling thread. Every read
 * copies all six columns into fresh ArticleTrackEntity objects in the same way.
 */
package com.dalvetor.project.model.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvetor.project.model.db.entity.ArticleTrackEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ArticleTrack操作类
 */
@SuppressWarnings("unchecked")
public final class ArticleTrackDao_Impl implements ArticleTrackDao {
    /**
     * Database that owns the table; it opens transactions, runs the queries and tells RxRoom when
     * the table changes.
     */
    private final RoomDatabase db;

    /**
     * Used by insertActicle; on a key conflict the existing row is replaced by the new one.
     */
    private final EntityInsertionAdapter insertAdapter;

    /**
     * Used by insertArticles; a row whose key conflicts is skipped and the stored row is kept
     * unchanged.
     */
    private final EntityInsertionAdapter insertOrIgnoreAdapter;

    public ArticleTrackDao_Impl(final RoomDatabase _db) {
        this.db = _db;
        this.insertAdapter = new EntityInsertionAdapter<ArticleTrackEntity>(_db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `t_article_track`(`id`,`title`,`scrType`,`img`,`status`,`insertData`) VALUES (?,?,?,?,?,?)";
            }

            // Placeholders are 1-based and follow the column order in createQuery; the nullable
            // string fields are bound as SQL NULL rather than passed on as null, while the int and
            // long fields always bind a number.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                             ArticleTrackEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                stmt.bindLong(3, value.getScrType());
                if (value.getImg() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImg());
                }
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getInsertData());
            }
        };
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<ArticleTrackEntity>(_db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `t_article_track`(`id`,`title`,`scrType`,`img`,`status`,`insertData`) VALUES (?,?,?,?,?,?)";
            }

            // Same binding as the replace adapter, so both insert paths always store the six
            // fields in the same columns.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                             ArticleTrackEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                stmt.bindLong(3, value.getScrType());
                if (value.getImg() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImg());
                }
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getInsertData());
            }
        };
    }

    @Override
    public long insertActicle(final ArticleTrackEntity entitys) {
        // The replace happens inside a transaction so it is applied as one unit.
        this.db.beginTransaction();
        try {
            long _result = this.insertAdapter.insertAndReturnId(entitys);
            // Marking success before endTransaction commits the change; if insertAndReturnId
            // throws, this is skipped and the finally block rolls the insert back.
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<Long> insertArticles(final ArticleTrackEntity... entitys) {
        this.db.beginTransaction();
        try {
            // The varargs array is cast to Object[] so it is passed as the whole array of
            // entities; the returned list holds one id for each entity, in argument order.
            List<Long> _result = this.insertOrIgnoreAdapter.insertAndReturnIdsList((Object[]) entitys);
            // All entities are committed together, so a failure partway through rolls back every
            // row in the batch.
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Flowable<List<ArticleTrackEntity>> getUnReadArticles() {
        // Matches only rows with status 0; no ORDER BY is given, so list order is whatever SQLite
        // returns.
        final String _sql = "select * from t_article_track where status = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom watches t_article_track and calls this Callable again on each change to the
        // table, so subscribers get a new full list after every insert, not only after changes to
        // status 0 rows.
        return RxRoom.createFlowable(db, new String[]{"t_article_track"}, new Callable<List<ArticleTrackEntity>>() {
            @Override
            public List<ArticleTrackEntity> call() throws Exception {
                final Cursor _cursor = db.query(_statement);
                try {
                    // getColumnIndexOrThrow throws if a column is absent, so a schema without any
                    // of these six columns fails on the first emission.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfScrType = _cursor.getColumnIndexOrThrow("scrType");
                    final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
                    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    final int _cursorIndexOfInsertData = _cursor.getColumnIndexOrThrow("insertData");
                    // Sized from the row count, so an empty table gives an empty list, never null.
                    final List<ArticleTrackEntity> _result = new ArrayList<ArticleTrackEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ArticleTrackEntity _item;
                        _item = new ArticleTrackEntity();
                        _item.setId(_cursor.getString(_cursorIndexOfId));
                        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _item.setScrType(_cursor.getInt(_cursorIndexOfScrType));
                        _item.setImg(_cursor.getString(_cursorIndexOfImg));
                        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                        _item.setInsertData(_cursor.getLong(_cursorIndexOfInsertData));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after each run, but the statement stays acquired
                    // because the Callable can run many more times.
                    _cursor.close();
                }
            }

            // The shared statement is returned to the pool only when the Callable is collected,
            // because release cannot happen after any single query run.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<ArticleTrackEntity> getReadedArticles() {
        // Takes every status greater than 0, so both status 1 and status 2 rows count as read;
        // with no ORDER BY, which 500 rows come back when more exist is not fixed.
        final String _sql = "select * from t_article_track where status > 0 limit 500";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfScrType = _cursor.getColumnIndexOrThrow("scrType");
            final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfInsertData = _cursor.getColumnIndexOrThrow("insertData");
            final List<ArticleTrackEntity> _result = new ArrayList<ArticleTrackEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ArticleTrackEntity _item;
                _item = new ArticleTrackEntity();
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setScrType(_cursor.getInt(_cursorIndexOfScrType));
                _item.setImg(_cursor.getString(_cursorIndexOfImg));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setInsertData(_cursor.getLong(_cursorIndexOfInsertData));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released here because this statement runs only once, unlike the Flowable query
            // above.
            _statement.release();
        }
    }

    @Override
    public List<ArticleTrackEntity> getHistoryArticles(final long insertData) {
        // Returns up to 20 status 1 rows strictly older than the given insertData, newest first.
        // Passing the insertData of the last row of one page fetches the next page: with page
        // values 90, 85, …, 40, passing 40 starts at the first row below 40. A row whose
        // insertData equals the last one returned is skipped, and passing Long.MAX_VALUE starts
        // from the newest row.
        final String _sql = "select * from t_article_track where status = 1 and insertData < ? order by insertData DESC limit 20 ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binds the single placeholder; index 1 is the first ? in the SQL.
        _statement.bindLong(_argIndex, insertData);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfScrType = _cursor.getColumnIndexOrThrow("scrType");
            final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfInsertData = _cursor.getColumnIndexOrThrow("insertData");
            // Fewer than 20 rows, or an empty list, means no older status 1 rows remain.
            final List<ArticleTrackEntity> _result = new ArrayList<ArticleTrackEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ArticleTrackEntity _item;
                _item = new ArticleTrackEntity();
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _item.setScrType(_cursor.getInt(_cursorIndexOfScrType));
                _item.setImg(_cursor.getString(_cursorIndexOfImg));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setInsertData(_cursor.getLong(_cursorIndexOfInsertData));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
