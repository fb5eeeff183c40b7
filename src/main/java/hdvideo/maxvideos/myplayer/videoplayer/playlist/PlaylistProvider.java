/*
 * Sends every query, insert, delete and update to the playlists table, whatever the uri's path.
 * query registers the uri on the cursor, and insert and delete notify it, so open cursors learn of
 * those changes. update sends no notification.
 */
package hdvideo.maxvideos.myplayer.videoplayer.playlist;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import hdvideo.maxvideos.myplayer.videoplayer.databaza.DB_Helper;
import hdvideo.maxvideos.myplayer.videoplayer.playlist.PlaylistDatabase.PlaylistEntry;

/**
 * Serves the playlists table of mediafiles.db at PlaylistEntry.CONTENT_URI.
 */
public class PlaylistProvider extends ContentProvider {

    private DB_Helper dbHelper;

    @Override
    public boolean onCreate() {
        // The database opens on demand through getReadableDatabase or getWritableDatabase in each
        // call.
        dbHelper = new DB_Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(PlaylistEntry.TABLE_NAME, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Lets this cursor learn of the notifyChange calls that insert and delete make on the same
        // uri.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(PlaylistEntry.TABLE_NAME, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // SQLiteDatabase.insert returns -1 on failure, which gives a uri ending in /-1.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = dbHelper.getWritableDatabase().delete(PlaylistEntry.TABLE_NAME, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(PlaylistEntry.TABLE_NAME, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for the uri.
        return null;
    }
}
