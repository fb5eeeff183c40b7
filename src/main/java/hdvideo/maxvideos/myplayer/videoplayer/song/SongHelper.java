/*
 * Formats playback times, converts between seek-bar percentages and milliseconds, and loads
 * embedded cover art with a fallback image. The conversions are pure arithmetic; only getArt uses
 * the Context, for the fallback drawable.
 */
package hdvideo.maxvideos.myplayer.videoplayer.song;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import hdvideo.maxvideos.myplayer.videoplayer.R;

public class SongHelper {

    private Context mContext;
    private MediaMetadataRetriever metaRetriver;

    public SongHelper(Context context) {
        mContext = context;
    }

    /**
     * Hours appear only when non-zero, and only seconds are zero-padded. For example, 125,000 ms
     * is 0 h, 2 min, 5 s, giving "2:05".
     */
    public String convertMiliSecondsToTimer(long milisekundy) {
        String finalTimer = "";
        int hodiny = (int) (milisekundy / (1000 * 60 * 60));
        int minuty = (int) (milisekundy % (1000 * 60 * 60)) / (1000 * 60);
        int sekundy = (int) ((milisekundy % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hodiny > 0) {
            finalTimer = hodiny + ":";
        }

        String paddedSeconds = sekundy < 10 ? "0" + sekundy : sekundy + "";

        finalTimer = finalTimer + minuty + ":" + paddedSeconds;

        return finalTimer;
    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {

        // Both values are truncated to whole seconds first: 61,900 of 245,500 ms gives 61 / 245 ×
        // 100 = 24.9, cut to 24. A total under one second divides by zero, giving 0 (NaN) or
        // Integer.MAX_VALUE (infinity).
        long currentSeconds = currentDuration / 1000;
        long totalSeconds = totalDuration / 1000;

        Double percentage = (((double) currentSeconds / totalSeconds) * 100);

        return percentage.intValue();
    }

    public int progressToTimer(int progress, int totalDuration) {

        // The duration is cut to whole seconds before scaling. Progress 50 of 245,500 ms gives 0.5
        // × 245 = 122.5, truncated to 122 s and returned as 122,000 ms.
        int currentSeconds = (int) (progress / 100.0 * (totalDuration / 1000));

        return currentSeconds * 1000;
    }
    public Bitmap getArt(String path) {

        Bitmap songImage = null;

        try{
            // A retriever per call, released once the picture is read, so that no file or native
            // memory stays held.
            metaRetriver = new MediaMetadataRetriever();
            metaRetriver.setDataSource(path);

            // With no embedded picture this is null, so reading its length throws; the catch logs
            // it and the default image below is used.
            byte[] byteArray = metaRetriver.getEmbeddedPicture();
            metaRetriver.release();

            songImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);


        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if(songImage == null) {

            songImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.unknown_artist);
        }

        return songImage;

    }

}
