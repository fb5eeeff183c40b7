/*
 * Joins AUTHORITY and the table name into CONTENT_URI, which callers hand to the content resolver
 * to reach PlaylistProvider.
 */
package hdvideo.maxvideos.myplayer.videoplayer.playlist;

import android.net.Uri;

/**
 * Where PlaylistProvider serves the playlists table of DB_Helper.
 */
public final class PlaylistDatabase {

    public static final String AUTHORITY = "hdvideo.maxvideos.myplayer.videoplayer.playlist";

    public static final class PlaylistEntry {
        public static final String TABLE_NAME = "playlists";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }
}
