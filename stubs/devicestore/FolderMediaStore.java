/*
 * Stand-in for the device's media store (authority "media"), for the start and the tests. It
 * answers queries on MediaStore's external audio and video URIs from the files under the folder
 * that the system property media.dir names: a file's title is its name less the extension, its
 * album the folder that holds it and its artist the folder above. Audio and video are told apart
 * by extension.
 */
package devicestore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FolderMediaStore extends ContentProvider {

    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "ogg", "wav", "flac", "aac");
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "webm", "3gp", "avi");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"audio", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT,"
                    + " artist TEXT, album TEXT, is_music INTEGER)");
        }
        return true;
    }

    /**
     * The folder is read again on every query, so files added since show up.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPathSegments().contains("video") ? "video" : "audio";
        db.delete(table, null, null);
        String folder = System.getProperty("media.dir");
        if (folder != null) {
            add(new File(folder), table);
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void add(File file, String table) {
        File[] children = file.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                add(child, table);
            }
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (dot <= 0 || !(table.equals("audio") ? AUDIO : VIDEO).contains(extension)) {
            return;
        }
        File album = file.getParentFile();
        File artist = album.getParentFile();
        ContentValues values = new ContentValues();
        values.put("title", name.substring(0, dot));
        values.put("_data", file.getAbsolutePath());
        values.put("album", album.getName());
        values.put("artist", artist == null ? null : artist.getName());
        values.put("is_music", table.equals("audio") ? 1 : 0);
        db.insert(table, null, values);
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
