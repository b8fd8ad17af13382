/*
 * Implements ClubDao on a Room database over two tables, t_club for clubs and t_club_activity for
 * their activities. Writes go through insertion adapters or reusable update statements, each
 * inside a begin, setTransactionSuccessful, end sequence, so a throw before the success mark rolls
 * the work back. Single-row reads run at once on the caller's thread and return a mapped object or
 * null. List reads are wrapped by RxRoom into Flowables that run the query again whenever their
 * named table changes. Each acquired statement or query is given back: shared statements in
 * finally blocks, one-shot queries after the cursor closes, and Flowable queries when their
 * Callable is finalized.
 */
package com.dalvetor.project.model.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvetor.project.model.db.entity.ActNewsResult;
import com.dalvetor.project.model.db.entity.ClubActivityEntity;
import com.dalvetor.project.model.db.entity.ClubEntry;
import com.dalvetor.project.model.db.entity.NewActivityResult;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ClubDao_Impl implements ClubDao {
  /**
   * Database that every adapter, statement and query here runs against; it also owns the
   * transactions opened by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Writes activity rows with INSERT OR IGNORE, so a row that hits a uniqueness conflict is
   * skipped and the stored row stays as it was; used only by saveClubActivitys.
   */
  private final EntityInsertionAdapter __insertionAdapterOfClubActivityEntity;

  /**
   * Binds the same fifteen columns as the adapter above but uses INSERT OR REPLACE, so a
   * conflicting stored row is removed and this one written instead; used only by saveClubActivity.
   */
  private final EntityInsertionAdapter __insertionAdapterOfClubActivityEntity_1;

  /**
   * Upserts club rows with INSERT OR REPLACE; used only by updateClubs.
   */
  private final EntityInsertionAdapter __insertionAdapterOfClubEntry;

  /**
   * Reusable statement that adds one to a club's updateCount; acquired and released around each
   * call of updateClubNews.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateClubNews;

  /**
   * Reusable statement that sets a club's updateCount back to 0; acquired and released around each
   * call of clearClubNews.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearClubNews;

  public ClubDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClubActivityEntity = new EntityInsertionAdapter<ClubActivityEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes in bind below: id is 1, club_id is 2 and so on
        // up to isNew at 15.
        return "INSERT OR IGNORE INTO `t_club_activity`(`id`,`club_id`,`title`,`intro`,`bgImg`,`type`,`participationNum`,`startTime`,`stopTime`,`newestId`,`newestTitle`,`appLink`,`clubName`,`clubIcon`,`isNew`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClubActivityEntity value) {
        // Each string getter that returns null is bound as SQL NULL; indexes 6 to 9 and 15 are
        // bound as longs with no null check.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getClubId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClubId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIntro());
        }
        if (value.getBgImg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgImg());
        }
        stmt.bindLong(6, value.getType());
        stmt.bindLong(7, value.getParticipationNum());
        stmt.bindLong(8, value.getStartTime());
        stmt.bindLong(9, value.getStopTime());
        if (value.getNewestId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNewestId());
        }
        if (value.getNewestTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNewestTitle());
        }
        if (value.getAppLink() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAppLink());
        }
        if (value.getClubName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getClubName());
        }
        if (value.getClubIcon() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getClubIcon());
        }
        stmt.bindLong(15, value.getIsNew());
      }
    };
    this.__insertionAdapterOfClubActivityEntity_1 = new EntityInsertionAdapter<ClubActivityEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the conflict clause differs from the adapter above; the bind order must stay the
        // same as the column list here.
        return "INSERT OR REPLACE INTO `t_club_activity`(`id`,`club_id`,`title`,`intro`,`bgImg`,`type`,`participationNum`,`startTime`,`stopTime`,`newestId`,`newestTitle`,`appLink`,`clubName`,`clubIcon`,`isNew`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClubActivityEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getClubId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClubId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIntro());
        }
        if (value.getBgImg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgImg());
        }
        stmt.bindLong(6, value.getType());
        stmt.bindLong(7, value.getParticipationNum());
        stmt.bindLong(8, value.getStartTime());
        stmt.bindLong(9, value.getStopTime());
        if (value.getNewestId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNewestId());
        }
        if (value.getNewestTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNewestTitle());
        }
        if (value.getAppLink() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAppLink());
        }
        if (value.getClubName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getClubName());
        }
        if (value.getClubIcon() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getClubIcon());
        }
        stmt.bindLong(15, value.getIsNew());
      }
    };
    this.__insertionAdapterOfClubEntry = new EntityInsertionAdapter<ClubEntry>(__db) {
      @Override
      public String createQuery() {
        // club_id, at index 1, is filled from getId(), so the entity's id and the club_id column
        // are the same value.
        return "INSERT OR REPLACE INTO `t_club`(`club_id`,`name`,`attention`,`logo`,`updateCount`,`chatsCount`,`bgImage`,`description`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClubEntry value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The flag is stored as 1 or 0; getClubs and getClub turn it back into a boolean with
        // getInt(...) != 0.
        stmt.bindLong(3, value.isAttention() ? 1 : 0);
        if (value.getLogo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLogo());
        }
        stmt.bindLong(5, value.getUpdateCount());
        stmt.bindLong(6, value.getChatsCount());
        if (value.getBgImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBgImage());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
      }
    };
    this.__preparedStmtOfUpdateClubNews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The increment happens inside SQL, so reading the old count and writing the new one are
        // one statement; a clubId that matches no row changes nothing.
        final String _query = "update `t_club` set `updateCount` = updateCount+1 where `club_id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearClubNews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Resets the counter that updateClubNews raises; a clubId with no row changes nothing.
        final String _query = "update `t_club` set `updateCount` = 0 where `club_id` = ?";
        return _query;
      }
    };
  }

  @Override
  public Long[] saveClubActivitys(ClubActivityEntity... activitys) {
    // One transaction covers the whole batch, so all rows commit together or none do if the insert
    // throws.
    __db.beginTransaction();
    try {
      // Gives one boxed row id per entity, in argument order.
      Long[] _result = __insertionAdapterOfClubActivityEntity.insertAndReturnIdsArrayBox(activitys);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long saveClubActivity(ClubActivityEntity activitys) {
    __db.beginTransaction();
    try {
      // Returns the row id of the row written, whether it was new or replaced an existing one.
      long _result = __insertionAdapterOfClubActivityEntity_1.insertAndReturnId(activitys);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> updateClubs(ClubEntry... entries) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as the activity batch, but the ids come back as a List rather
      // than an array.
      List<Long> _result = __insertionAdapterOfClubEntry.insertAndReturnIdsList(entries);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateClubNews(String clubId) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the shared slot even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClubNews.acquire();
    __db.beginTransaction();
    try {
      // Binding NULL gives `club_id = NULL`, which is never true in SQL, so a null clubId updates
      // no row.
      if (clubId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, clubId);
      }
      // The count of affected rows that executeUpdateDelete returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClubNews.release(_stmt);
    }
  }

  @Override
  public void clearClubNews(String clubId) {
    // Same acquire, transaction and release order as updateClubNews.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearClubNews.acquire();
    __db.beginTransaction();
    try {
      if (clubId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, clubId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearClubNews.release(_stmt);
    }
  }

  @Override
  public Flowable<List<NewActivityResult>> getNewActiviys() {
    // Selects only rows whose isNew column is 0 and reads back just two columns.
    final String _sql = "select id,club_id from t_club_activity where isNew = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells RxRoom which changes trigger a re-query: any write to t_club_activity,
    // such as saveClubActivity or saveClubActivitys, makes the Flowable emit a fresh list.
    return RxRoom.createFlowable(__db, new String[]{"t_club_activity"}, new Callable<List<NewActivityResult>>() {
      @Override
      public List<NewActivityResult> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfClubId = _cursor.getColumnIndexOrThrow("club_id");
          // The list is sized to the row count; with no matching rows the result is an empty list,
          // never null.
          final List<NewActivityResult> _result = new ArrayList<NewActivityResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewActivityResult _item;
            _item = new NewActivityResult();
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setClubId(_cursor.getString(_cursorIndexOfClubId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // One query object serves every re-run of call(), so it is released only when the Callable
      // is finalized, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ActNewsResult>> getActNewsResult(String... ids) {
    // Builds an IN list with one placeholder per id. For ids {"a","b","c"} the SQL becomes "...
    // where id in (?,?,?)", with "a" bound at 1, "b" at 2 and "c" at 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select id,newestId,newestTitle from t_club_activity where id in (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is the number of ids, one for each placeholder added above.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indexes start at 1, not 0.
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id is bound as NULL, and `id IN (NULL)` matches no row, so it adds nothing to the
      // result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The ids are bound once, before the Flowable is built, so each re-query after a change to
    // t_club_activity uses the same id set.
    return RxRoom.createFlowable(__db, new String[]{"t_club_activity"}, new Callable<List<ActNewsResult>>() {
      @Override
      public List<ActNewsResult> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNewestId = _cursor.getColumnIndexOrThrow("newestId");
          final int _cursorIndexOfNewestTitle = _cursor.getColumnIndexOrThrow("newestTitle");
          // Rows come back in whatever order SQLite returns them, which need not match the order
          // of ids.
          final List<ActNewsResult> _result = new ArrayList<ActNewsResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActNewsResult _item_1;
            _item_1 = new ActNewsResult();
            _item_1.setId(_cursor.getString(_cursorIndexOfId));
            _item_1.setNewestId(_cursor.getString(_cursorIndexOfNewestId));
            _item_1.setNewestTitle(_cursor.getString(_cursorIndexOfNewestTitle));
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ActNewsResult getActNewResult(String id) {
    // Runs the query at once on the caller's thread, not through a Flowable.
    final String _sql = "select id,newestId,newestTitle from t_club_activity where id =  ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNewestId = _cursor.getColumnIndexOrThrow("newestId");
      final int _cursorIndexOfNewestTitle = _cursor.getColumnIndexOrThrow("newestTitle");
      final ActNewsResult _result;
      // Only the first row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new ActNewsResult();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setNewestId(_cursor.getString(_cursorIndexOfNewestId));
        _result.setNewestTitle(_cursor.getString(_cursorIndexOfNewestTitle));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is used only once here, so it is released right after the cursor closes.
      _statement.release();
    }
  }

  @Override
  public Flowable<List<ClubEntry>> getClubs() {
    // Columns are looked up by name below, so their order in the table does not matter;
    // getColumnIndexOrThrow throws if a named column is absent.
    final String _sql = "select * from t_club";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any change to t_club, including the counter updates from updateClubNews and clearClubNews,
    // makes this Flowable emit the full club list again.
    return RxRoom.createFlowable(__db, new String[]{"t_club"}, new Callable<List<ClubEntry>>() {
      @Override
      public List<ClubEntry> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("club_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfAttention = _cursor.getColumnIndexOrThrow("attention");
          final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
          final int _cursorIndexOfUpdateCount = _cursor.getColumnIndexOrThrow("updateCount");
          final int _cursorIndexOfChatsCount = _cursor.getColumnIndexOrThrow("chatsCount");
          final int _cursorIndexOfBgImage = _cursor.getColumnIndexOrThrow("bgImage");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final List<ClubEntry> _result = new ArrayList<ClubEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClubEntry _item;
            _item = new ClubEntry();
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            // The stored 1 or 0 becomes a boolean again; any nonzero value reads as true.
            _item.setAttention(_cursor.getInt(_cursorIndexOfAttention) != 0);
            _item.setLogo(_cursor.getString(_cursorIndexOfLogo));
            // updateCount is the counter that updateClubNews raises and clearClubNews resets.
            _item.setUpdateCount(_cursor.getInt(_cursorIndexOfUpdateCount));
            _item.setChatsCount(_cursor.getInt(_cursorIndexOfChatsCount));
            _item.setBgImage(_cursor.getString(_cursorIndexOfBgImage));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ClubEntry getClub(String clubId) {
    // Looks up one club by club_id; a null clubId is bound as NULL and so finds no row.
    final String _sql = "select * from t_club where `club_id` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clubId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clubId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("club_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAttention = _cursor.getColumnIndexOrThrow("attention");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfUpdateCount = _cursor.getColumnIndexOrThrow("updateCount");
      final int _cursorIndexOfChatsCount = _cursor.getColumnIndexOrThrow("chatsCount");
      final int _cursorIndexOfBgImage = _cursor.getColumnIndexOrThrow("bgImage");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final ClubEntry _result;
      // Only the first row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new ClubEntry();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setAttention(_cursor.getInt(_cursorIndexOfAttention) != 0);
        _result.setLogo(_cursor.getString(_cursorIndexOfLogo));
        _result.setUpdateCount(_cursor.getInt(_cursorIndexOfUpdateCount));
        _result.setChatsCount(_cursor.getInt(_cursorIndexOfChatsCount));
        _result.setBgImage(_cursor.getString(_cursorIndexOfBgImage));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released right after the cursor closes, because it is used only once.
      _statement.release();
    }
  }
}
