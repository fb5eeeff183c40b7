/*
 * Static helpers for list screens: they choose a grid or linear RecyclerView layout, size the grid
 * by screen width, save the layout choice and pick a song-count word. Width is measured in dp, so
 * the column count follows physical screen size rather than pixel count.
 */
package hdvideo.maxvideos.myplayer.videoplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import hdvideo.maxvideos.myplayer.videoplayer.R;

public class GlobalUtils {

    public static void setLayoutManager(Context context, boolean isGrid, RecyclerView recyclerView) {

        if (isGrid) {

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, calculateNoOfColumns(context));
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width in dp is pixels divided by density, with one column per 180 dp. For example, 1080
        // px at density 3.0 is 360 dp, giving 2 columns.
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        int scalingFactor = 180;

        return (int) (dpWidth / scalingFactor);
    }

    public static void setGridSetting(SharedPreferences sharedPreferences, String key, boolean value) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getProperAmountOfSongsString(Context mContext, int velkost) {
        String result;

        // A count of 1 takes the singular form and 2 to 4 take the first plural. Everything else,
        // including 0 and 5 or more, takes the second plural. Each result starts with a space.
        if (isBetween(velkost, 1, 1)) {
            result = " " + mContext.getString(R.string.song_singular);
        } else if (isBetween(velkost, 2, 4)) {
            result = " " + mContext.getString(R.string.song_plural);
        } else {
            result = " " + mContext.getString(R.string.song_plural_second);
        }

        return result;
    }

    private static boolean isBetween(int x, int lower, int upper) {
        return lower <= x && x <= upper;
    }
}
