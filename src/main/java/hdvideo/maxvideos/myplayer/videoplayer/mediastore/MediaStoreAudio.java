/*
 * Loads the songs for the music screens. It queries external audio, keeps rows whose IS_MUSIC is
 * not zero, sorts them by title, and makes one Song per row.
 */
package hdvideo.maxvideos.myplayer.videoplayer.mediastore;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import hdvideo.maxvideos.myplayer.videoplayer.song.Song;

import java.util.ArrayList;

/**
 * Reads the music of the device's media store, leaving out ringtones, notifications and other
 * sounds.
 */
public class MediaStoreAudio {

    public static ArrayList<Song> loadSongsFromCard(Context context) {
        ArrayList<Song> songs = new ArrayList<>();
        // The Song constructor takes the columns by position: id, title, path, artist, album.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"},
                MediaStore.Audio.Media.TITLE + " ASC");
        // With no cursor, the caller gets an empty list.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return songs;
    }
}
