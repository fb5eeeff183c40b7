/*
 * Keeps a single MediaPlayer and rebuilds it for each song. It registers on the default EventBus
 * for its whole life. onMessageEvent dispatches on the event's action string. PLAY reloads the
 * list and index from StorageUtil, and PAUSE and SEEKTO exchange positions through it. moveTo
 * writes the new index back. When a song ends, onCompletion replays it or moves to the next.
 */
package hdvideo.maxvideos.myplayer.videoplayer.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import hdvideo.maxvideos.myplayer.videoplayer.receiver.MessageEvent;
import hdvideo.maxvideos.myplayer.videoplayer.song.Song;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Plays the songs that StorageUtil holds, in the background, commanded by the MessageEvents that
 * MediaServiceReceiver posts. PlaySongActivity binds to it to show the current song and position.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener {

    /**
     * Action names are this prefix plus a suffix such as PLAY. The sender builds them the same
     * way, and the switch cases match them.
     */
    public static final String ACTION = "hdvideo.maxvideos.myplayer.videoplayer.ACTION_";

    private final IBinder binder = new LocalBinder();
    private final Random random = new Random();
    private StorageUtil storageUtil;
    private MediaPlayer mediaPlayer;
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * -1 until the first PLAY; playSong does nothing while it is out of range.
     */
    private int songIndex = -1;
    private boolean isRepeating;
    private boolean isShuffling;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storageUtil = new StorageUtil(getApplicationContext());
        // Must be undone in onDestroy so the bus stops holding and calling a destroyed service.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        switch (event.message) {
            case ACTION + "PLAY":
                // Depends on the activity having stored the list and index before broadcasting
                // PLAY.
                songs = storageUtil.loadAudioSongs();
                songIndex = storageUtil.loadAudioIndex();
                playSong();
                break;
            case ACTION + "PAUSE":
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    // The paused position is kept in storage as well.
                    storageUtil.storeAudioPosition(mediaPlayer.getCurrentPosition());
                }
                break;
            case ACTION + "CONTINUE":
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                break;
            case ACTION + "SEEKTO":
                if (mediaPlayer != null) {
                    // The target position comes from storage, written there before SEEKTO was
                    // sent.
                    mediaPlayer.seekTo(storageUtil.loadAudioPosition());
                }
                break;
            case ACTION + "NEXT_TITLE_ALBUM":
                moveTo(songIndex + 1);
                break;
            case ACTION + "PREVIOUS_TITLE_ALBUM":
                moveTo(songIndex - 1);
                break;
            case ACTION + "REPEAT":
                // Only these two cases read the event's flags.
                isRepeating = event.getIsRepeating();
                break;
            case ACTION + "SHUFFLE":
                isShuffling = event.getIsShuffling();
                break;
        }
    }

    /**
     * Goes to index, wrapping round at both ends; while shuffling, to a random other song instead.
     */
    private void moveTo(int index) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        if (isShuffling && songs.size() > 1) {
            // Picks a random song other than the current one. With 5 songs at index 2, nextInt(4)
            // gives 0 to 3, so index is 3, 4, 5 or 6. Taken mod 5, that is 3, 4, 0 or 1, never 2.
            index = (songIndex + 1 + random.nextInt(songs.size() - 1)) % songs.size();
        }
        // Wraps at both ends: with 5 songs, index -1 becomes 4 and index 5 becomes 0.
        songIndex = (index + songs.size()) % songs.size();
        storageUtil.storeAudioIndex(songIndex);
        playSong();
    }

    private void playSong() {
        if (songs == null || songIndex < 0 || songIndex >= songs.size()) {
            return;
        }
        if (mediaPlayer != null) {
            // The old player is released before a new one takes its place.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(songs.get(songIndex).getFilePath());
            // prepare blocks until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // On failure the new player stays unstarted and nothing moves on to the next song.
            Log.e("MediaPlayerService", "cannot play " + songs.get(songIndex).getFilePath(), e);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Repeat replays the same index. Otherwise moveTo goes on, wrapping past the last song, so
        // playback never stops by itself.
        if (isRepeating) {
            playSong();
        } else {
            moveTo(songIndex + 1);
        }
    }

    public int getSongIndex() {
        return songIndex;
    }

    public int getCurrentPosition() {
        // 0 while no player exists; the activity then skips updating its bar.
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }
}
