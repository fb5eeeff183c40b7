/*
 * Builds one Video from the title and path of each video row in external storage. With no cursor,
 * the list comes back empty.
 */
package hdvideo.maxvideos.myplayer.videoplayer.mediastore;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import hdvideo.maxvideos.myplayer.videoplayer.video.Video;

import java.util.ArrayList;

/**
 * Reads the videos of the device's media store, in the media store's order.
 */
public class MediaStoreVideo {

    public static ArrayList<Video> loadVideosFromCard(Context context) {
        ArrayList<Video> videos = new ArrayList<>();
        // The Video constructor takes title first, then path.
        String[] projection = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(new Video(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return videos;
    }
}
