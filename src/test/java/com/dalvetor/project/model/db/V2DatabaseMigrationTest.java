/*
 * Writes an SQLite file by hand in the version-3 layout, then opens it through
 * V2Database.buildDatabase so Room has to migrate it. The raw tables and Room's master table are
 * written first and the file is closed. That way Room finds an existing version-3 database instead
 * of creating a new one. Queries run on a single-thread executor. The test then checks that an
 * insert and read through the migrated DAOs work and that the file ends at version 5.
 */
package com.dalvetor.project.model.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetor.project.model.db.entity.TipOffUserHeatedEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** A version-3 database left by an older app opens through both migrations and keeps working. */
@RunWith(RobolectricTestRunner.class)
public class V2DatabaseMigrationTest {

    @Test
    public void migratesVersion3To5() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The test relies on "v2_db" being the file that V2Database.buildDatabase opens.
        SQLiteDatabase old = context.openOrCreateDatabase("v2_db", 0, null);
        // These four CREATE statements give the tables of the version-3 schema.
        old.execSQL("CREATE TABLE IF NOT EXISTS `t_user` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `first_name` TEXT, `last_name` TEXT)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `club_chat_message` (`club_id` TEXT NOT NULL, `m_type` INTEGER NOT NULL, `m_content` TEXT, `file_path` TEXT, `send_state` INTEGER NOT NULL, `img_width` INTEGER NOT NULL, `img_height` INTEGER NOT NULL, `avatar_url` TEXT, `image_url` TEXT, `voice_time` INTEGER NOT NULL, `msg_id` TEXT NOT NULL, `send_name` TEXT, `send_time` INTEGER NOT NULL, `user_id` TEXT, PRIMARY KEY(`club_id`, `msg_id`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `t_club_activity` (`id` TEXT NOT NULL, `club_id` TEXT, `title` TEXT, `intro` TEXT, `bgImg` TEXT, `type` INTEGER NOT NULL, `participationNum` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `stopTime` INTEGER NOT NULL, `newestId` TEXT, `newestTitle` TEXT, `appLink` TEXT, `clubName` TEXT, `clubIcon` TEXT, `isNew` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `t_club` (`club_id` TEXT NOT NULL, `name` TEXT, `attention` INTEGER NOT NULL, `logo` TEXT, `updateCount` INTEGER NOT NULL, `chatsCount` INTEGER NOT NULL, `bgImage` TEXT, `description` TEXT, PRIMARY KEY(`club_id`))");
        // When Room opens an existing file, it reads its schema identity hash from
        // room_master_table, in the row with id 42.
        old.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        old.execSQL("INSERT INTO room_master_table VALUES(42, 'b85353579d583615988bff0adc61e7f3')");
        // Room compares this user_version, 3, with its own version to choose the migration steps
        // up to 5.
        old.setVersion(3);
        old.close();

        final V2Database db = V2Database.buildDatabase(context);
        // Room refuses queries on the main thread.
        int heated = Executors.newSingleThreadExecutor().submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Inserts one row and reads it back by both keys; a size of 1 shows the table
                // works after migration.
                db.tipOffUserHeatedDao().insert(new TipOffUserHeatedEntity("101", "2001"));
                // Also queries the article track table, which would throw if the migrations had
                // not left it in place.
                db.articleTrackDao().getHistoryArticles(10);
                return db.tipOffUserHeatedDao().getMatched("101", "2001").size();
            }
        }).get();
        assertEquals(1, heated);
        // The file's user_version must now be 5.
        assertEquals(5, db.getOpenHelper().getReadableDatabase().getVersion());
        db.close();
    }
}
