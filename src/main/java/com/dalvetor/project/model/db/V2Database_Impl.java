/*
 * Defines the SQLite schema for seven tables (t_user, club_chat_message, t_club_activity, t_club,
 * t_article_track, t_news_group_message and t_tip_off_user_heated) and connects it to the Room
 * runtime. createOpenHelper gives Room's open helper a delegate at schema version 5. That delegate
 * creates and drops the tables, checks them after a migration and, on open, stores the connection
 * and starts the invalidation tracker. The tracker watches the same seven table names.
 * clearAllTables empties all seven in one transaction, then checkpoints and vacuums. Each DAO
 * getter builds its implementation on the first call and returns that same instance on later
 * calls.
 */
package com.dalvetor.project.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalvetor.project.model.db.dao.ArticleTrackDao;
import com.dalvetor.project.model.db.dao.ArticleTrackDao_Impl;
import com.dalvetor.project.model.db.dao.ClubDao;
import com.dalvetor.project.model.db.dao.ClubDao_Impl;
import com.dalvetor.project.model.db.dao.ClubMessageDao;
import com.dalvetor.project.model.db.dao.ClubMessageDao_Impl;
import com.dalvetor.project.model.db.dao.NewsGroupMessageDAO;
import com.dalvetor.project.model.db.dao.NewsGroupMessageDAO_Impl;
import com.dalvetor.project.model.db.dao.TipOffUserHeatedDao;
import com.dalvetor.project.model.db.dao.TipOffUserHeatedDao_Impl;
import com.dalvetor.project.model.db.dao.UserDao;
import com.dalvetor.project.model.db.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete V2Database whose six DAO fields start null and are filled lazily by their getters under
 * this instance's lock.
 */
@SuppressWarnings("unchecked")
public final class V2Database_Impl extends V2Database {
  /**
   * Cached DAO. It is volatile so a thread reading it outside the lock in userDao sees an instance
   * fully built by another thread.
   */
  private volatile UserDao _userDao;

  /**
   * Cached DAO for clubDao, filled the same way as _userDao.
   */
  private volatile ClubDao _clubDao;

  /**
   * Cached DAO for articleTrackDao, filled the same way as _userDao.
   */
  private volatile ArticleTrackDao _articleTrackDao;

  /**
   * Cached DAO for clubMessageDao, filled the same way as _userDao.
   */
  private volatile ClubMessageDao _clubMessageDao;

  /**
   * Cached DAO for newsGroupMessageDAO, filled the same way as _userDao.
   */
  private volatile NewsGroupMessageDAO _newsGroupMessageDAO;

  /**
   * Cached DAO for tipOffUserHeatedDao, filled the same way as _userDao.
   */
  private volatile TipOffUserHeatedDao _tipOffUserHeatedDao;

  /**
   * Builds the open helper that Room uses for every connection. The returned helper runs the
   * delegate below whenever the database file is created, upgraded or opened.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 5 is the schema version passed to the runtime. The first string must equal the hash
    // written into room_master_table by createAllTables. The second string is the legacy hash Room
    // also accepts when checking an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is declared without NOT NULL, so validateMigration expects notNull false for it.
        // AUTOINCREMENT means uid values removed by deletes are not reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `first_name` TEXT, `last_name` TEXT)");
        // The composite key lets the same msg_id appear under different club_id values. Inserting
        // an existing (club_id, msg_id) pair conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `club_chat_message` (`club_id` TEXT NOT NULL, `m_type` INTEGER NOT NULL, `m_content` TEXT, `file_path` TEXT, `send_state` INTEGER NOT NULL, `img_width` INTEGER NOT NULL, `img_height` INTEGER NOT NULL, `avatar_url` TEXT, `image_url` TEXT, `voice_time` INTEGER NOT NULL, `msg_id` TEXT NOT NULL, `send_name` TEXT, `send_time` INTEGER NOT NULL, `user_id` TEXT, PRIMARY KEY(`club_id`, `msg_id`))");
        // Single TEXT key id. The NOT NULL flags here must match the notNull arguments in
        // validateMigration column for column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_club_activity` (`id` TEXT NOT NULL, `club_id` TEXT, `title` TEXT, `intro` TEXT, `bgImg` TEXT, `type` INTEGER NOT NULL, `participationNum` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `stopTime` INTEGER NOT NULL, `newestId` TEXT, `newestTitle` TEXT, `appLink` TEXT, `clubName` TEXT, `clubIcon` TEXT, `isNew` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by club_id alone, so there is at most one row per club.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_club` (`club_id` TEXT NOT NULL, `name` TEXT, `attention` INTEGER NOT NULL, `logo` TEXT, `updateCount` INTEGER NOT NULL, `chatsCount` INTEGER NOT NULL, `bgImage` TEXT, `description` TEXT, PRIMARY KEY(`club_id`))");
        // Single TEXT key id. scrType, status and insertData are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_article_track` (`id` TEXT NOT NULL, `title` TEXT, `scrType` INTEGER NOT NULL, `img` TEXT, `status` INTEGER NOT NULL, `insertData` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // A one-column table. Its rows carry nothing beyond their id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_news_group_message` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Unlike t_user, the AUTOINCREMENT key here is declared NOT NULL, which is why
        // validateMigration gives this id notNull true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_tip_off_user_heated` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `tip_off_id` TEXT)");
        // The master table holds the schema hash that the runtime compares on later opens to
        // detect a schema change without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single hash row even if createAllTables runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"70b9d5552b7454230b9ed2b1f5d5253e\")");
      }

      // Drops the seven entity tables but leaves room_master_table. A following createAllTables
      // then recreates the tables and overwrites the hash row through its IF NOT EXISTS and INSERT
      // OR REPLACE statements.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `t_user`");
        _db.execSQL("DROP TABLE IF EXISTS `club_chat_message`");
        _db.execSQL("DROP TABLE IF EXISTS `t_club_activity`");
        _db.execSQL("DROP TABLE IF EXISTS `t_club`");
        _db.execSQL("DROP TABLE IF EXISTS `t_article_track`");
        _db.execSQL("DROP TABLE IF EXISTS `t_news_group_message`");
        _db.execSQL("DROP TABLE IF EXISTS `t_tip_off_user_heated`");
      }

      // Passes a newly created database to each callback registered on the builder. mCallbacks is
      // null when none were registered, hence the null check.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the live connection in mDatabase before anything else, so the invalidation tracker
      // and then the user callbacks all see a database that is already set up.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Sets up the tracker created by createInvalidationTracker on this connection before any
        // callback can run queries on it.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after a migration. For each table it builds the expected TableInfo, reads the actual
      // one from the file with TableInfo.read and compares the two. The first mismatch throws
      // IllegalStateException naming the table and entity class, with both descriptions. Each
      // Column takes a name, a type, a notNull flag and a 1-based primary-key position, where 0
      // means the column is not in the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTUser = new HashMap<String, TableInfo.Column>(3);
        // notNull is false here because the CREATE statement gives uid no NOT NULL. Changing one
        // side without the other makes this check fail.
        _columnsTUser.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1));
        _columnsTUser.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
        _columnsTUser.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0));
        // Empty foreign-key and index sets mean the migrated table must have none of either to
        // count as equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTUser = new TableInfo("t_user", _columnsTUser, _foreignKeysTUser, _indicesTUser);
        final TableInfo _existingTUser = TableInfo.read(_db, "t_user");
        // Equality compares table name, columns, foreign keys and indices. An extra column left
        // behind by a migration is enough to throw.
        if (! _infoTUser.equals(_existingTUser)) {
          throw new IllegalStateException("Migration didn't properly handle t_user(com.dalvetor.project.model.db.User).\n"
                  + " Expected:\n" + _infoTUser + "\n"
                  + " Found:\n" + _existingTUser);
        }
        // Capacity 14 is the column count of club_chat_message.
        final HashMap<String, TableInfo.Column> _columnsClubChatMessage = new HashMap<String, TableInfo.Column>(14);
        // Key position 1 for club_id and 2 for msg_id (below) encode PRIMARY KEY(`club_id`,
        // `msg_id`) in that order. Swapping the positions would fail against a table created by
        // createAllTables.
        _columnsClubChatMessage.put("club_id", new TableInfo.Column("club_id", "TEXT", true, 1));
        _columnsClubChatMessage.put("m_type", new TableInfo.Column("m_type", "INTEGER", true, 0));
        _columnsClubChatMessage.put("m_content", new TableInfo.Column("m_content", "TEXT", false, 0));
        _columnsClubChatMessage.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0));
        _columnsClubChatMessage.put("send_state", new TableInfo.Column("send_state", "INTEGER", true, 0));
        _columnsClubChatMessage.put("img_width", new TableInfo.Column("img_width", "INTEGER", true, 0));
        _columnsClubChatMessage.put("img_height", new TableInfo.Column("img_height", "INTEGER", true, 0));
        _columnsClubChatMessage.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0));
        _columnsClubChatMessage.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsClubChatMessage.put("voice_time", new TableInfo.Column("voice_time", "INTEGER", true, 0));
        _columnsClubChatMessage.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 2));
        _columnsClubChatMessage.put("send_name", new TableInfo.Column("send_name", "TEXT", false, 0));
        _columnsClubChatMessage.put("send_time", new TableInfo.Column("send_time", "INTEGER", true, 0));
        _columnsClubChatMessage.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClubChatMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClubChatMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClubChatMessage = new TableInfo("club_chat_message", _columnsClubChatMessage, _foreignKeysClubChatMessage, _indicesClubChatMessage);
        final TableInfo _existingClubChatMessage = TableInfo.read(_db, "club_chat_message");
        if (! _infoClubChatMessage.equals(_existingClubChatMessage)) {
          throw new IllegalStateException("Migration didn't properly handle club_chat_message(com.dalvetor.project.widget.chat.enity.MessageInfo).\n"
                  + " Expected:\n" + _infoClubChatMessage + "\n"
                  + " Found:\n" + _existingClubChatMessage);
        }
        // Fifteen columns with id as the sole key at position 1. The INTEGER columns all carry
        // notNull true, matching their NOT NULL declarations.
        final HashMap<String, TableInfo.Column> _columnsTClubActivity = new HashMap<String, TableInfo.Column>(15);
        _columnsTClubActivity.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTClubActivity.put("club_id", new TableInfo.Column("club_id", "TEXT", false, 0));
        _columnsTClubActivity.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTClubActivity.put("intro", new TableInfo.Column("intro", "TEXT", false, 0));
        _columnsTClubActivity.put("bgImg", new TableInfo.Column("bgImg", "TEXT", false, 0));
        _columnsTClubActivity.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTClubActivity.put("participationNum", new TableInfo.Column("participationNum", "INTEGER", true, 0));
        _columnsTClubActivity.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsTClubActivity.put("stopTime", new TableInfo.Column("stopTime", "INTEGER", true, 0));
        _columnsTClubActivity.put("newestId", new TableInfo.Column("newestId", "TEXT", false, 0));
        _columnsTClubActivity.put("newestTitle", new TableInfo.Column("newestTitle", "TEXT", false, 0));
        _columnsTClubActivity.put("appLink", new TableInfo.Column("appLink", "TEXT", false, 0));
        _columnsTClubActivity.put("clubName", new TableInfo.Column("clubName", "TEXT", false, 0));
        _columnsTClubActivity.put("clubIcon", new TableInfo.Column("clubIcon", "TEXT", false, 0));
        _columnsTClubActivity.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTClubActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTClubActivity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTClubActivity = new TableInfo("t_club_activity", _columnsTClubActivity, _foreignKeysTClubActivity, _indicesTClubActivity);
        final TableInfo _existingTClubActivity = TableInfo.read(_db, "t_club_activity");
        if (! _infoTClubActivity.equals(_existingTClubActivity)) {
          throw new IllegalStateException("Migration didn't properly handle t_club_activity(com.dalvetor.project.model.db.entity.ClubActivityEntity).\n"
                  + " Expected:\n" + _infoTClubActivity + "\n"
                  + " Found:\n" + _existingTClubActivity);
        }
        // Eight columns keyed by club_id. attention, updateCount and chatsCount are the NOT NULL
        // integers.
        final HashMap<String, TableInfo.Column> _columnsTClub = new HashMap<String, TableInfo.Column>(8);
        _columnsTClub.put("club_id", new TableInfo.Column("club_id", "TEXT", true, 1));
        _columnsTClub.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTClub.put("attention", new TableInfo.Column("attention", "INTEGER", true, 0));
        _columnsTClub.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
        _columnsTClub.put("updateCount", new TableInfo.Column("updateCount", "INTEGER", true, 0));
        _columnsTClub.put("chatsCount", new TableInfo.Column("chatsCount", "INTEGER", true, 0));
        _columnsTClub.put("bgImage", new TableInfo.Column("bgImage", "TEXT", false, 0));
        _columnsTClub.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTClub = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTClub = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTClub = new TableInfo("t_club", _columnsTClub, _foreignKeysTClub, _indicesTClub);
        final TableInfo _existingTClub = TableInfo.read(_db, "t_club");
        if (! _infoTClub.equals(_existingTClub)) {
          throw new IllegalStateException("Migration didn't properly handle t_club(com.dalvetor.project.model.db.entity.ClubEntry).\n"
                  + " Expected:\n" + _infoTClub + "\n"
                  + " Found:\n" + _existingTClub);
        }
        // Six columns keyed by id, mirroring the t_article_track CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTArticleTrack = new HashMap<String, TableInfo.Column>(6);
        _columnsTArticleTrack.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTArticleTrack.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTArticleTrack.put("scrType", new TableInfo.Column("scrType", "INTEGER", true, 0));
        _columnsTArticleTrack.put("img", new TableInfo.Column("img", "TEXT", false, 0));
        _columnsTArticleTrack.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsTArticleTrack.put("insertData", new TableInfo.Column("insertData", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTArticleTrack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTArticleTrack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTArticleTrack = new TableInfo("t_article_track", _columnsTArticleTrack, _foreignKeysTArticleTrack, _indicesTArticleTrack);
        final TableInfo _existingTArticleTrack = TableInfo.read(_db, "t_article_track");
        if (! _infoTArticleTrack.equals(_existingTArticleTrack)) {
          throw new IllegalStateException("Migration didn't properly handle t_article_track(com.dalvetor.project.model.db.entity.ArticleTrackEntity).\n"
                  + " Expected:\n" + _infoTArticleTrack + "\n"
                  + " Found:\n" + _existingTArticleTrack);
        }
        // Only the key column is expected, so a migrated t_news_group_message with any added
        // column is rejected.
        final HashMap<String, TableInfo.Column> _columnsTNewsGroupMessage = new HashMap<String, TableInfo.Column>(1);
        _columnsTNewsGroupMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTNewsGroupMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTNewsGroupMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTNewsGroupMessage = new TableInfo("t_news_group_message", _columnsTNewsGroupMessage, _foreignKeysTNewsGroupMessage, _indicesTNewsGroupMessage);
        final TableInfo _existingTNewsGroupMessage = TableInfo.read(_db, "t_news_group_message");
        if (! _infoTNewsGroupMessage.equals(_existingTNewsGroupMessage)) {
          throw new IllegalStateException("Migration didn't properly handle t_news_group_message(com.dalvetor.project.model.db.entity.NewsGroupMessageEntity).\n"
                  + " Expected:\n" + _infoTNewsGroupMessage + "\n"
                  + " Found:\n" + _existingTNewsGroupMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsTTipOffUserHeated = new HashMap<String, TableInfo.Column>(3);
        // notNull is true because this id is declared NOT NULL. Compare uid in t_user, which is
        // not.
        _columnsTTipOffUserHeated.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTTipOffUserHeated.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsTTipOffUserHeated.put("tip_off_id", new TableInfo.Column("tip_off_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTTipOffUserHeated = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTTipOffUserHeated = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTTipOffUserHeated = new TableInfo("t_tip_off_user_heated", _columnsTTipOffUserHeated, _foreignKeysTTipOffUserHeated, _indicesTTipOffUserHeated);
        final TableInfo _existingTTipOffUserHeated = TableInfo.read(_db, "t_tip_off_user_heated");
        if (! _infoTTipOffUserHeated.equals(_existingTTipOffUserHeated)) {
          throw new IllegalStateException("Migration didn't properly handle t_tip_off_user_heated(com.dalvetor.project.model.db.entity.TipOffUserHeatedEntity).\n"
                  + " Expected:\n" + _infoTTipOffUserHeated + "\n"
                  + " Found:\n" + _existingTTipOffUserHeated);
        }
      }
    }, "70b9d5552b7454230b9ed2b1f5d5253e", "b85353579d583615988bff0adc61e7f3");
    // Passes Room's database name through unchanged. With SupportSQLiteOpenHelper, a null name
    // opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration. The helper it returns invokes
    // _openCallback on create, upgrade and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes notify observers. A table left out of this list would change
   * without any query on it being refreshed.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "t_user","club_chat_message","t_club_activity","t_club","t_article_track","t_news_group_message","t_tip_off_user_heated");
  }

  /**
   * Deletes every row from all seven tables but keeps the tables and the stored schema hash.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction for all seven deletes. If a statement throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_user`");
      _db.execSQL("DELETE FROM `club_chat_message`");
      _db.execSQL("DELETE FROM `t_club_activity`");
      _db.execSQL("DELETE FROM `t_club`");
      _db.execSQL("DELETE FROM `t_article_track`");
      _db.execSQL("DELETE FROM `t_news_group_message`");
      _db.execSQL("DELETE FROM `t_tip_off_user_heated`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it also runs after a failed delete. The cursor from query is closed at
      // once because only the checkpoint's side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open,
      // inTransaction is still true after endTransaction and the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Uses double-checked locking. The unlocked read returns quickly once the field is set. On null,
   * the lock and second check make racing threads share one instance. For example, if threads A
   * and B both see null, A builds UserDao_Impl, and B then enters the lock, finds it set and
   * returns A's instance.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation as userDao, for ClubDao_Impl.
   */
  @Override
  public ClubDao clubDao() {
    if (_clubDao != null) {
      return _clubDao;
    } else {
      synchronized(this) {
        if(_clubDao == null) {
          _clubDao = new ClubDao_Impl(this);
        }
        return _clubDao;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation as userDao, for ArticleTrackDao_Impl.
   */
  @Override
  public ArticleTrackDao articleTrackDao() {
    if (_articleTrackDao != null) {
      return _articleTrackDao;
    } else {
      synchronized(this) {
        if(_articleTrackDao == null) {
          _articleTrackDao = new ArticleTrackDao_Impl(this);
        }
        return _articleTrackDao;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation as userDao, for ClubMessageDao_Impl.
   */
  @Override
  public ClubMessageDao clubMessageDao() {
    if (_clubMessageDao != null) {
      return _clubMessageDao;
    } else {
      synchronized(this) {
        if(_clubMessageDao == null) {
          _clubMessageDao = new ClubMessageDao_Impl(this);
        }
        return _clubMessageDao;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation as userDao, for NewsGroupMessageDAO_Impl.
   */
  @Override
  public NewsGroupMessageDAO newsGroupMessageDAO() {
    if (_newsGroupMessageDAO != null) {
      return _newsGroupMessageDAO;
    } else {
      synchronized(this) {
        if(_newsGroupMessageDAO == null) {
          _newsGroupMessageDAO = new NewsGroupMessageDAO_Impl(this);
        }
        return _newsGroupMessageDAO;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation as userDao, for TipOffUserHeatedDao_Impl. All six getters
   * lock on this, so a thread creating one DAO briefly blocks threads creating any other.
   */
  @Override
  public TipOffUserHeatedDao tipOffUserHeatedDao() {
    if (_tipOffUserHeatedDao != null) {
      return _tipOffUserHeatedDao;
    } else {
      synchronized(this) {
        if(_tipOffUserHeatedDao == null) {
          _tipOffUserHeatedDao = new TipOffUserHeatedDao_Impl(this);
        }
        return _tipOffUserHeatedDao;
      }
    }
  }
}
