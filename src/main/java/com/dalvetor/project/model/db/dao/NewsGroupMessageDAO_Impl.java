/*
 * A Room implementation of NewsGroupMessageDAO over table t_news_group_message, which holds one id
 * column per row. insert and deleteById each run one statement inside their own transaction on the
 * calling thread. getAll instead defers its query into an RxJava Maybe. The insertion adapter and
 * the delete statement are built once in the constructor and reused on every call.
 */
package com.dalvetor.project.model.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvetor.project.model.db.entity.NewsGroupMessageEntity;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class NewsGroupMessageDAO_Impl implements NewsGroupMessageDAO {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfNewsGroupMessageEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public NewsGroupMessageDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewsGroupMessageEntity = new EntityInsertionAdapter<NewsGroupMessageEntity>(__db) {
            @Override
            public String createQuery() {
                // A second message of the same group replaces the row, so each group is stored once.
                return "INSERT OR REPLACE INTO `t_news_group_message`(`id`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsGroupMessageEntity value) {
                // A null id is bound as NULL explicitly, so bindString never receives null.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from t_news_group_message where id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(NewsGroupMessageEntity entity) {
        // endTransaction in finally rolls the insert back unless setTransactionSuccessful was
        // reached, so a failed insert leaves the table unchanged.
        __db.beginTransaction();
        try {
            __insertionAdapterOfNewsGroupMessageEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Maybe<List<NewsGroupMessageEntity>> getAll() {
        final String _sql = "select * from t_news_group_message";
        // The second argument is 0 because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query runs when the Maybe is subscribed, on the subscribing thread.
        return Maybe.fromCallable(new Callable<List<NewsGroupMessageEntity>>() {
            @Override
            public List<NewsGroupMessageEntity> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    // The list is sized from the row count up front; an empty table yields an
                    // empty list rather than null, so the Maybe emits it instead of completing
                    // empty.
                    final List<NewsGroupMessageEntity> _result = new ArrayList<NewsGroupMessageEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final NewsGroupMessageEntity _item;
                        _item = new NewsGroupMessageEntity();
                        _item.setId(_cursor.getString(_cursorIndexOfId));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally keeps a failing getColumnIndexOrThrow or row read from
                    // leaking the cursor.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query object goes back only when this callable is garbage-collected,
                // so the same Maybe can be subscribed again and run the query again.
                _statement.release();
            }
        });
    }

    @Override
    public void deleteById(String groupKey) {
        // The shared compiled statement is handed out here, and the release in finally returns it
        // even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        __db.beginTransaction();
        try {
            // Binding NULL makes the condition id = NULL, which SQL never treats as true, so a
            // null key deletes nothing.
            if (groupKey == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, groupKey);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }
}
