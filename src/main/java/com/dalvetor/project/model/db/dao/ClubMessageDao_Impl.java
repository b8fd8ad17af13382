/*
 * Stores and reads chat messages in the club_chat_message table through Room, mapping each
 * MessageInfo property to one column. The constructor builds four SQL helpers over the shared
 * RoomDatabase: an insert-or-replace adapter, a delete adapter and an update adapter that both
 * find rows by club_id plus msg_id, and a reusable statement that rewrites a message's id and send
 * state. Each write method runs its single statement inside a transaction that is marked
 * successful only after the statement returns, so an exception rolls the write back. Reads either
 * return a list at once or return a Flowable that runs its query again whenever the table is
 * invalidated.
 */
package com.dalvetor.project.model.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvetor.project.widget.chat.enity.MessageInfo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ClubMessageDao_Impl implements ClubMessageDao {
    /**
     * Shared by every adapter, statement and query below; all transactions begin and end on this
     * database.
     */
    private final RoomDatabase __db;
    /**
     * Writes with INSERT OR REPLACE, so a new row that conflicts with an existing row on a unique
     * or primary key removes that row and takes its place instead of failing.
     */
    private final EntityInsertionAdapter __messageInfoInsertionAdapter;
    /**
     * Removes rows found by club_id and msg_id; a MessageInfo passed here only needs those two
     * values set.
     */
    private final EntityDeletionOrUpdateAdapter __messageInfoDeletionAdapter;
    /**
     * Rewrites every column of rows found by club_id and msg_id, using UPDATE OR ABORT so that a
     * constraint violation throws.
     */
    private final EntityDeletionOrUpdateAdapter __messageInfoUpdateAdapter;
    /**
     * One compiled statement that updateSentMessage reuses across calls through acquire and
     * release instead of compiling the SQL each time.
     */
    private final SharedSQLiteStatement __updateSentMessageStatement;

    public ClubMessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__messageInfoInsertionAdapter = new EntityInsertionAdapter<MessageInfo>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes in bind below: index 1 is club_id
                // and index 14 is user_id, so adding a column means changing both places together.
                return "INSERT OR REPLACE INTO `club_chat_message`(`club_id`,`m_type`,`m_content`,`file_path`,`send_state`,`img_width`,`img_height`,`avatar_url`,`image_url`,`voice_time`,`msg_id`,`send_name`,`send_time`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageInfo value) {
                // Each nullable string is bound as SQL NULL through bindNull when its getter
                // returns null, and through bindString otherwise.
                if (value.getClubId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getClubId());
                }
                // Primitive int values are widened to long for bindLong and have no null case, so
                // a message with no type set stores the field's Java default.
                stmt.bindLong(2, value.getType());
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getFilepath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFilepath());
                }
                // send_state, img_width and img_height are stored as integers exactly as the
                // getters return them, with no range check.
                stmt.bindLong(5, value.getSendState());
                stmt.bindLong(6, value.getImageWidth());
                stmt.bindLong(7, value.getImageHeight());
                if (value.getHeader() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getHeader());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getImageUrl());
                }
                stmt.bindLong(10, value.getVoiceTime());
                if (value.getMsgId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getMsgId());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUserName());
                }
                // send_time is the value that every read query in this class filters and sorts on.
                stmt.bindLong(13, value.getTimestamp());
                if (value.getUserId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getUserId());
                }
            }
        };
        this.__messageInfoDeletionAdapter = new EntityDeletionOrUpdateAdapter<MessageInfo>(__db) {
            @Override
            public String createQuery() {
                // Both keys must match. A null msg_id binds NULL, and `msg_id = NULL` is never
                // true in SQL, so such a call deletes 0 rows.
                return "DELETE FROM `club_chat_message` WHERE `club_id` = ? AND `msg_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageInfo value) {
                if (value.getClubId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getClubId());
                }
                if (value.getMsgId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMsgId());
                }
            }
        };
        this.__messageInfoUpdateAdapter = new EntityDeletionOrUpdateAdapter<MessageInfo>(__db) {
            @Override
            public String createQuery() {
                // Indexes 1 to 14 fill the SET list and indexes 15 and 16 locate the row, so the
                // statement needs 16 bound values in this order.
                return "UPDATE OR ABORT `club_chat_message` SET `club_id` = ?,`m_type` = ?,`m_content` = ?,`file_path` = ?,`send_state` = ?,`img_width` = ?,`img_height` = ?,`avatar_url` = ?,`image_url` = ?,`voice_time` = ?,`msg_id` = ?,`send_name` = ?,`send_time` = ?,`user_id` = ? WHERE `club_id` = ? AND `msg_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageInfo value) {
                if (value.getClubId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getClubId());
                }
                stmt.bindLong(2, value.getType());
                if (value.getContent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContent());
                }
                if (value.getFilepath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFilepath());
                }
                stmt.bindLong(5, value.getSendState());
                stmt.bindLong(6, value.getImageWidth());
                stmt.bindLong(7, value.getImageHeight());
                if (value.getHeader() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getHeader());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getImageUrl());
                }
                stmt.bindLong(10, value.getVoiceTime());
                if (value.getMsgId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getMsgId());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUserName());
                }
                stmt.bindLong(13, value.getTimestamp());
                if (value.getUserId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getUserId());
                }
                // The WHERE values come from the same getters as the SET values, so club_id and
                // msg_id are written back unchanged and cannot be renamed here; use
                // updateSentMessage to change msg_id.
                if (value.getClubId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getClubId());
                }
                if (value.getMsgId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getMsgId());
                }
            }
        };
        this.__updateSentMessageStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on msg_id alone, with no club filter: every row whose msg_id equals the
                // old id takes the new id and send state. For example, (msgId "b", sendState 1,
                // oldMsgId "a") turns each row with msg_id "a" into msg_id "b" with send_state 1.
                String _query = "update `club_chat_message` set `msg_id` = ? , `send_state` = ? where `msg_id` = ?";
                return _query;
            }
        };
    }

    @Override
    public long saveMessage(MessageInfo message) {
        // The insert runs in a transaction, and setTransactionSuccessful is reached only if the
        // insert returns, so endTransaction in finally commits on success and rolls back on an
        // exception.
        __db.beginTransaction();
        try {
            // Returns the SQLite row id of the inserted or replacing row.
            long _result = __messageInfoInsertionAdapter.insertAndReturnId(message);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Long[] saveMessages(MessageInfo... messages) {
        __db.beginTransaction();
        try {
            // All messages are inserted in one transaction, so a failure partway through rolls
            // back the rows already written. The returned array holds one boxed id for each
            // message, in argument order.
            Long[] _result = __messageInfoInsertionAdapter.insertAndReturnIdsArrayBox(messages);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteMessage(MessageInfo mInfo) {
        // handle returns the number of rows the DELETE removed, so _total is 0 when no row matches
        // and at most the number of rows with that club_id and msg_id pair.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__messageInfoDeletionAdapter.handle(mInfo);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateMessage(MessageInfo info) {
        // Counts the rows changed. If no stored row has this club_id and msg_id pair the result is
        // 0 and nothing is inserted.
        int _total = 0;
        __db.beginTransaction();
        try {
            // A constraint failure under OR ABORT throws here, which skips
            // setTransactionSuccessful and makes endTransaction roll back.
            _total +=__messageInfoUpdateAdapter.handle(info);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateSentMessage(String msgId, int sendState, String oldMsgId) {
        // acquire hands out the cached statement, or a new one if the cached statement is in use
        // on another call. release in finally runs after endTransaction, so the statement is given
        // back even when the update throws.
        final SupportSQLiteStatement _stmt = __updateSentMessageStatement.acquire();
        __db.beginTransaction();
        try {
            // Values are bound in SQL order: new msg_id, send_state, old msg_id.
            int _argIndex = 1;
            if (msgId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, msgId);
            }
            _argIndex = 2;
            _stmt.bindLong(_argIndex, sendState);
            _argIndex = 3;
            if (oldMsgId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, oldMsgId);
            }
            // executeUpdateDelete returns how many rows were changed; 0 means no row had oldMsgId.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __updateSentMessageStatement.release(_stmt);
        }
    }

    @Override
    public Flowable<List<MessageInfo>> getPreMessage(long date) {
        // There is no club filter here: the query returns messages of all clubs with send_time
        // strictly below date, newest first. A message at exactly date is left out.
        final String _sql = "select * from club_chat_message where send_time < ? order by send_time DESC ";
        // The pooled query is bound once here with one argument slot, so every re-run of the
        // Flowable uses the same date.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, date);
        // Room watches the named table, and any write to club_chat_message, including the writes
        // in this class, makes the Callable run again and emit a new full list.
        return RxRoom.createFlowable(__db, new String[]{"club_chat_message"}, new Callable<List<MessageInfo>>() {
            @Override
            public List<MessageInfo> call() throws Exception {
                // The cursor is opened on each run and closed in finally, so a failure while
                // mapping rows still frees it.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column indexes are looked up by name on each run, so the column order of
                    // SELECT * does not matter. A missing column makes getColumnIndexOrThrow
                    // throw.
                    final int _cursorIndexOfClubId = _cursor.getColumnIndexOrThrow("club_id");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("m_type");
                    final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("m_content");
                    final int _cursorIndexOfFilepath = _cursor.getColumnIndexOrThrow("file_path");
                    final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("send_state");
                    final int _cursorIndexOfImageWidth = _cursor.getColumnIndexOrThrow("img_width");
                    final int _cursorIndexOfImageHeight = _cursor.getColumnIndexOrThrow("img_height");
                    final int _cursorIndexOfHeader = _cursor.getColumnIndexOrThrow("avatar_url");
                    final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
                    final int _cursorIndexOfVoiceTime = _cursor.getColumnIndexOrThrow("voice_time");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("send_name");
                    final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                    // getCount sizes the list up front, so it does not grow while the rows are
                    // read.
                    final List<MessageInfo> _result = new ArrayList<MessageInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final MessageInfo _item;
                        _item = new MessageInfo();
                        final String _tmpClubId;
                        // getString returns null for a NULL column, the reverse of the bindNull
                        // calls on the write side.
                        _tmpClubId = _cursor.getString(_cursorIndexOfClubId);
                        _item.setClubId(_tmpClubId);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        _item.setContent(_tmpContent);
                        final String _tmpFilepath;
                        _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                        _item.setFilepath(_tmpFilepath);
                        final int _tmpSendState;
                        _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
                        _item.setSendState(_tmpSendState);
                        final int _tmpImageWidth;
                        _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
                        _item.setImageWidth(_tmpImageWidth);
                        final int _tmpImageHeight;
                        _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
                        _item.setImageHeight(_tmpImageHeight);
                        final String _tmpHeader;
                        _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
                        _item.setHeader(_tmpHeader);
                        final String _tmpImageUrl;
                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        _item.setImageUrl(_tmpImageUrl);
                        final long _tmpVoiceTime;
                        _tmpVoiceTime = _cursor.getLong(_cursorIndexOfVoiceTime);
                        _item.setVoiceTime(_tmpVoiceTime);
                        final String _tmpMsgId;
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
                        final String _tmpUserName;
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        _item.setUserName(_tmpUserName);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.setTimestamp(_tmpTimestamp);
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        _item.setUserId(_tmpUserId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement stays bound for as long as the Callable lives because the Flowable may
            // run it again. It goes back to the pool only when the Callable is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<MessageInfo> getPreMessageList(String clubId, long date) {
        // Filters by club, keeps send_time strictly below date, sorts newest first and stops after
        // 10 rows. For example, with rows at send_time 1 to 20 and date 15, it returns 14 down to
        // 5. Passing the oldest returned send_time, 5, then yields 4 down to 1.
        final String _sql = "select * from club_chat_message where club_id = ? and send_time < ? order by send_time  DESC limit 10";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null clubId binds NULL, and `club_id = NULL` matches nothing, so the result is then an
        // empty list.
        if (clubId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, clubId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, date);
        // Runs on the calling thread and returns a finished list; unlike getPreMessage, it does
        // not update itself when the table changes.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfClubId = _cursor.getColumnIndexOrThrow("club_id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("m_type");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("m_content");
            final int _cursorIndexOfFilepath = _cursor.getColumnIndexOrThrow("file_path");
            final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("send_state");
            final int _cursorIndexOfImageWidth = _cursor.getColumnIndexOrThrow("img_width");
            final int _cursorIndexOfImageHeight = _cursor.getColumnIndexOrThrow("img_height");
            final int _cursorIndexOfHeader = _cursor.getColumnIndexOrThrow("avatar_url");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfVoiceTime = _cursor.getColumnIndexOrThrow("voice_time");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("send_name");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("send_time");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            // An empty result gives an empty list, never null.
            final List<MessageInfo> _result = new ArrayList<MessageInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MessageInfo _item;
                _item = new MessageInfo();
                final String _tmpClubId;
                _tmpClubId = _cursor.getString(_cursorIndexOfClubId);
                _item.setClubId(_tmpClubId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpContent;
                _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                final String _tmpFilepath;
                _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                _item.setFilepath(_tmpFilepath);
                final int _tmpSendState;
                _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
                _item.setSendState(_tmpSendState);
                final int _tmpImageWidth;
                _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
                _item.setImageWidth(_tmpImageWidth);
                final int _tmpImageHeight;
                _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
                _item.setImageHeight(_tmpImageHeight);
                final String _tmpHeader;
                _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
                _item.setHeader(_tmpHeader);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _item.setImageUrl(_tmpImageUrl);
                final long _tmpVoiceTime;
                _tmpVoiceTime = _cursor.getLong(_cursorIndexOfVoiceTime);
                _item.setVoiceTime(_tmpVoiceTime);
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _item.setUserName(_tmpUserName);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released as soon as the list is built, since
            // nothing runs this query again.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flowable<List<MessageInfo>> getLaterMeesage(long date) {
        // Uses >= where getPreMessage uses <, so for the same date the two queries split the table
        // with no overlap and no gap. There is no club filter, and rows come oldest first.
        final String _sql = "select * from club_chat_message where send_time >= ? order by send_time ASC";
        // Bound once with one argument; each re-run caused by a table change keeps this date.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, date);
        // Emits a new list each time club_chat_message changes, including rows added later at or
        // after date.
        return RxRoom.createFlowable(__db, new String[]{"club_chat_message"}, new Callable<List<MessageInfo>>() {
            @Override
            public List<MessageInfo> call() throws Exception {
                // Opened on each run and closed in finally, as in getPreMessage.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfClubId = _cursor.getColumnIndexOrThrow("club_id");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("m_type");
                    final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("m_content");
                    final int _cursorIndexOfFilepath = _cursor.getColumnIndexOrThrow("file_path");
                    final int _cursorIndexOfSendState = _cursor.getColumnIndexOrThrow("send_state");
                    final int _cursorIndexOfImageWidth = _cursor.getColumnIndexOrThrow("img_width");
                    final int _cursorIndexOfImageHeight = _cursor.getColumnIndexOrThrow("img_height");
                    final int _cursorIndexOfHeader = _cursor.getColumnIndexOrThrow("avatar_url");
                    final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
                    final int _cursorIndexOfVoiceTime = _cursor.getColumnIndexOrThrow("voice_time");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("send_name");
                    final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                    // The list is sized from the cursor count; an empty result emits an empty
                    // list.
                    final List<MessageInfo> _result = new ArrayList<MessageInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final MessageInfo _item;
                        _item = new MessageInfo();
                        final String _tmpClubId;
                        _tmpClubId = _cursor.getString(_cursorIndexOfClubId);
                        _item.setClubId(_tmpClubId);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        _item.setContent(_tmpContent);
                        final String _tmpFilepath;
                        _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                        _item.setFilepath(_tmpFilepath);
                        final int _tmpSendState;
                        _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
                        _item.setSendState(_tmpSendState);
                        final int _tmpImageWidth;
                        _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
                        _item.setImageWidth(_tmpImageWidth);
                        final int _tmpImageHeight;
                        _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
                        _item.setImageHeight(_tmpImageHeight);
                        final String _tmpHeader;
                        _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
                        _item.setHeader(_tmpHeader);
                        final String _tmpImageUrl;
                        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        _item.setImageUrl(_tmpImageUrl);
                        final long _tmpVoiceTime;
                        _tmpVoiceTime = _cursor.getLong(_cursorIndexOfVoiceTime);
                        _item.setVoiceTime(_tmpVoiceTime);
                        final String _tmpMsgId;
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
                        final String _tmpUserName;
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        _item.setUserName(_tmpUserName);
                        final long _tmpTimestamp;
                        // send_time comes back as a long and is set as the timestamp, so list
                        // order matches the ASC sort.
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.setTimestamp(_tmpTimestamp);
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        _item.setUserId(_tmpUserId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query only when the Callable is finalized, because the Flowable
            // may run it again until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
