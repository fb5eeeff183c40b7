/*
 * Opens a SQLite file named mediafiles.db that holds one playlists table, with an autoincrement id
 * and text columns for the song id, name, artist, path and album. SQLiteOpenHelper calls onCreate
 * on first open and onUpgrade when DB_VERSION rises.
 */
package hdvideo.maxvideos.myplayer.videoplayer.databaza;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB_Helper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "mediafiles.db";

    public DB_Helper( Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final String CREATE_TABLE_PLAYLISTS = "CREATE TABLE playlists("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "songId TEXT, " +
                "songname TEXT, " +
                "artist TEXT, " +
                "path TEXT, " +
                "album TEXT" + ");";

        db.execSQL(CREATE_TABLE_PLAYLISTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all its rows, then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS playlists");
        onCreate(db);
    }
}
