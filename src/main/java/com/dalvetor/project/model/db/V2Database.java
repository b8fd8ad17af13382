/*
 * Room database stored in the file v2_db that hands out six DAOs and upgrades older files through
 * two hand-written migrations. buildDatabase registers both migrations, so a file at version 3
 * reaches 5 by running the 3 to 4 step and then the 4 to 5 step in order. Room generates the
 * concrete subclass and the DAO bodies.
 */
package com.dalvetor.project.model.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalvetor.project.model.db.dao.ArticleTrackDao;
import com.dalvetor.project.model.db.dao.ClubDao;
import com.dalvetor.project.model.db.dao.ClubMessageDao;
import com.dalvetor.project.model.db.dao.NewsGroupMessageDAO;
import com.dalvetor.project.model.db.dao.TipOffUserHeatedDao;
import com.dalvetor.project.model.db.dao.UserDao;

public abstract class V2Database extends RoomDatabase {


    /**
     * Each call builds a new database instance on the same file.
     */
    public static V2Database buildDatabase(Context context) {
        return Room.databaseBuilder(context,
                V2Database.class, "v2_db")
                .addMigrations(MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5)
                .build();
    }

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The table SQL must match the schema Room expects for the entity mapped to
            // t_article_track, or Room's schema check fails when the database opens.
            database.execSQL("CREATE TABLE IF NOT EXISTS `t_article_track` (`id` TEXT NOT NULL, `title` TEXT, `scrType` INTEGER NOT NULL, `img` TEXT, `status` INTEGER NOT NULL, `insertData` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `t_news_group_message` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
            // IF NOT EXISTS keeps both statements from failing when a table is already present.
            database.execSQL("CREATE TABLE IF NOT EXISTS `t_tip_off_user_heated` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT,`tip_off_id` TEXT)");

        }
    };

	/**
	 * Room generates each DAO implementation and binds it to this database instance.
	 */
	public abstract UserDao userDao();

	public abstract ClubDao clubDao();

    public abstract ClubMessageDao clubMessageDao();

    public abstract ArticleTrackDao articleTrackDao();

    public abstract TipOffUserHeatedDao tipOffUserHeatedDao();

    public abstract NewsGroupMessageDAO newsGroupMessageDAO();
}
