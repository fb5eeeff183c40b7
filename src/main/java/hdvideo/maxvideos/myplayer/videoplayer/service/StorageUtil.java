/*
 * Persists the song queue, the current index and the playback position in one private
 * SharedPreferences file, so playback state outlives the process. The song list is stored as a
 * Gson JSON string and read back through a TypeToken for ArrayList<Song>; the ints are stored
 * directly. Keys come from string resources. Each method fetches the preferences again before use,
 * so no call order is required.
 */
package hdvideo.maxvideos.myplayer.videoplayer.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.song.Song;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StorageUtil {

    private final String STORAGE = "hdvideo.maxvideos.myplayer.videoplayer.STORAGE";
    private SharedPreferences sharedPreferences;
    private Context context;

    public StorageUtil(Context context) {
        this.context = context;
    }

    public void storeAudio(ArrayList<Song> songArrayList) {

        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(songArrayList);
        editor.putString(context.getString(R.string.audio_arraylist), json);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a load right after a store sees the new value.
        editor.apply();
    }


    public ArrayList<Song> loadAudioSongs() {

        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // When nothing was stored the JSON is null and Gson returns null, so callers get null
        // rather than an empty list.
        String json = sharedPreferences.getString(context.getString(R.string.audio_arraylist), null);
        Type type = new TypeToken<ArrayList<Song>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    public void storeAudioIndex(int index) {

        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(context.getString(R.string.audio_index), index);
        editor.apply();
    }


    public int loadAudioIndex() {

        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        // -1 is returned when no index has been stored.
        return sharedPreferences.getInt(context.getString(R.string.audio_index), -1);
    }


    public void storeAudioPosition(int currentPosition) {
        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(context.getString(R.string.audio_position), currentPosition);
        editor.apply();
    }

    public int loadAudioPosition() {

        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(context.getString(R.string.audio_position), -1);
    }

    public void clearCachedAudioPlaylist() {
        sharedPreferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() empties the whole STORAGE file, so the index and position are dropped along with
        // the playlist.
        editor.clear();
        editor.apply();
    }
}
