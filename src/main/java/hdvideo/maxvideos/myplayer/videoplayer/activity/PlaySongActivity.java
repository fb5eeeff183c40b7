package hdvideo.maxvideos.myplayer.videoplayer.activity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.playlist.PlaylistDatabase;
import hdvideo.maxvideos.myplayer.videoplayer.receiver.MediaServiceReceiver;
import hdvideo.maxvideos.myplayer.videoplayer.service.MediaPlayerService;
import hdvideo.maxvideos.myplayer.videoplayer.service.StorageUtil;
import hdvideo.maxvideos.myplayer.videoplayer.song.Song;
import hdvideo.maxvideos.myplayer.videoplayer.song.SongHelper;
import hdvideo.maxvideos.myplayer.videoplayer.utils.ThemeUtils;

import java.util.ArrayList;

/**
 * Plays songs_list from current_song_index through MediaPlayerService. Every control is a
 * broadcast to MediaServiceReceiver; the screen follows the service's song and position once a
 * second.
 */
public class PlaySongActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * The polling period of updateProgress, in milliseconds.
     */
    private static final int UPDATE_INTERVAL_MS = 1000;
    /**
     * Favorites are found and deleted by file path alone, so any row with the same path counts.
     */
    private static final String PATH_SELECTION = "path = ?";

    private ThemeUtils themeUtils;
    private String currentTheme;
    private SongHelper songHelper;
    private StorageUtil storageUtil;
    private ArrayList<Song> songs;
    private int songIndex;
    /**
     * Starts true because onCreate sends PLAY and the service starts each song it plays.
     */
    private boolean isPlaying = true;
    /**
     * The repeat and shuffle flags ride along with every action, but the service reads them only
     * on REPEAT and SHUFFLE.
     */
    private boolean isRepeating;
    private boolean isShuffling;
    /**
     * Null until the binding connects and after it drops; each use checks for null first.
     */
    private MediaPlayerService playerService;
    /**
     * Created while the activity is constructed on the main thread, so updateProgress runs on the
     * UI thread and may touch views.
     */
    private final Handler handler = new Handler();

    private ImageView artImageView;
    private TextView nameTextView;
    private TextView artistTextView;
    private TextView elapsedTimeTextView;
    private TextView totalTimeTextView;
    private SeekBar seekBar;
    private ImageButton playPauseButton;
    private Button repeatButton;
    private Button shuffleButton;
    private FloatingActionButton favoriteButton;

    /**
     * The cast to LocalBinder works because the service runs in this process and hands back its
     * own object.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerService = ((MediaPlayerService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerService = null;
        }
    };

    /**
     * Reschedules itself whether or not the service is bound, so polling starts before the binding
     * completes. Only onDestroy stops it.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (playerService != null) {
                int serviceIndex = playerService.getSongIndex();
                // Skips the service's -1, which it holds before its first PLAY. A changed index
                // means the service moved on by next, previous, shuffle or completion, so the
                // screen redraws for the new song.
                if (serviceIndex != songIndex && serviceIndex >= 0) {
                    songIndex = serviceIndex;
                    showSong();
                }
                int position = playerService.getCurrentPosition();
                int duration = playerService.getDuration();
                // The service reports a duration of 0 when it has no player; the bar is then left
                // as it is.
                if (duration > 0) {
                    seekBar.setProgress(songHelper.getProgressPercentage(position, duration));
                }
                elapsedTimeTextView.setText(songHelper.convertMiliSecondsToTimer(position));
                totalTimeTextView.setText(songHelper.convertMiliSecondsToTimer(duration));
            }
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themeUtils = new ThemeUtils(this);
        // currentTheme is kept so that later button images match the applied theme.
        currentTheme = themeUtils.loadThemeFromPreferences(PreferenceManager.getDefaultSharedPreferences(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_song);

        artImageView = (ImageView) findViewById(R.id.iv_song_art);
        nameTextView = (TextView) findViewById(R.id.tv_song_name);
        artistTextView = (TextView) findViewById(R.id.tv_song_artist);
        elapsedTimeTextView = (TextView) findViewById(R.id.tv_elapsed_time);
        totalTimeTextView = (TextView) findViewById(R.id.tv_total_time);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        playPauseButton = (ImageButton) findViewById(R.id.btn_play_pause);
        repeatButton = (Button) findViewById(R.id.btn_repeat);
        shuffleButton = (Button) findViewById(R.id.btn_shuffle);
        favoriteButton = (FloatingActionButton) findViewById(R.id.fab_favorite);

        seekBar.setOnSeekBarChangeListener(this);
        playPauseButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_previous).setOnClickListener(this);
        // Half alpha marks repeat and shuffle as off, which is their starting state.
        repeatButton.setAlpha(0.5f);
        shuffleButton.setAlpha(0.5f);

        songHelper = new SongHelper(this);
        storageUtil = new StorageUtil(getApplicationContext());
        songs = getIntent().getParcelableArrayListExtra(getString(R.string.songs_list));
        songIndex = getIntent().getIntExtra(getString(R.string.current_song_index), 0);
        // The service reads the list and index from storage on PLAY, not from this intent.
        storageUtil.storeAudio(songs);
        storageUtil.storeAudioIndex(songIndex);
        // Drawn from the intent data at once; the service has not started playing yet.
        showSong();

        Intent serviceIntent = new Intent(this, MediaPlayerService.class);
        // Started as well as bound, so that playback can go on after onDestroy unbinds.
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Goes by broadcast rather than through the binder, so it need not wait for
        // onServiceConnected.
        sendAction("PLAY");
        handler.post(updateProgress);
    }

    @Override
    protected void onDestroy() {
        // Stops polling before unbinding; otherwise the handler keeps posting the runnable, which
        // holds this activity.
        handler.removeCallbacks(updateProgress);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    private void showSong() {
        // Uses this activity's own list at the index the poll copies from the service. Both follow
        // the same stored order.
        Song song = songs.get(songIndex);
        nameTextView.setText(song.getName());
        artistTextView.setText(song.getArtist());
        artImageView.setImageBitmap(songHelper.getArt(song.getFilePath()));
        themeUtils.setButtonPauseImageResource(currentTheme, playPauseButton);
        // The service starts every song it switches to, so the pause image and the flag are reset
        // here.
        isPlaying = true;
        showFavorite(isFavorite(song));
    }

    private void sendAction(String action) {
        // The action name is ACTION plus a suffix, the same strings the service's switch matches.
        // The explicit class means only MediaServiceReceiver gets the broadcast.
        Intent intent = new Intent(MediaPlayerService.ACTION + action);
        intent.setClass(this, MediaServiceReceiver.class);
        intent.putExtra(getString(R.string.is_repeating), isRepeating);
        intent.putExtra(getString(R.string.is_shuffling), isShuffling);
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_play_pause) {
            // The choice depends on the local flag. The image then shows what the next tap will
            // do.
            if (isPlaying) {
                sendAction("PAUSE");
                themeUtils.setButtonPlayImageResource(currentTheme, playPauseButton);
            } else {
                sendAction("CONTINUE");
                themeUtils.setButtonPauseImageResource(currentTheme, playPauseButton);
            }
            isPlaying = !isPlaying;
        } else if (id == R.id.btn_next) {
            // The new song reaches the screen through the next poll, which calls showSong.
            sendAction("NEXT_TITLE_ALBUM");
        } else if (id == R.id.btn_previous) {
            sendAction("PREVIOUS_TITLE_ALBUM");
        } else if (id == R.id.btn_repeat) {
            // Toggled before sending so that the extra carries the new value.
            isRepeating = !isRepeating;
            repeatButton.setAlpha(isRepeating ? 1f : 0.5f);
            sendAction("REPEAT");
        } else if (id == R.id.btn_shuffle) {
            isShuffling = !isShuffling;
            shuffleButton.setAlpha(isShuffling ? 1f : 0.5f);
            sendAction("SHUFFLE");
        } else if (id == R.id.fab_favorite) {
            toggleFavorite(songs.get(songIndex));
        }
    }

    private boolean isFavorite(Song song) {
        // Queried again on each call, not cached, so changes made elsewhere are seen.
        Cursor cursor = getContentResolver().query(PlaylistDatabase.PlaylistEntry.CONTENT_URI, null,
                PATH_SELECTION, new String[]{song.getFilePath()}, null);
        boolean favorite = cursor.getCount() > 0;
        cursor.close();
        return favorite;
    }

    private void toggleFavorite(Song song) {
        // The state is read from the table at tap time. It then deletes every row with this path,
        // or inserts one.
        boolean favorite = isFavorite(song);
        if (favorite) {
            getContentResolver().delete(PlaylistDatabase.PlaylistEntry.CONTENT_URI, PATH_SELECTION,
                    new String[]{song.getFilePath()});
        } else {
            ContentValues values = new ContentValues();
            // These keys must match the columns of the playlists table.
            values.put("songId", song.getId());
            values.put("songname", song.getName());
            values.put("artist", song.getArtist());
            values.put("path", song.getFilePath());
            values.put("album", song.getAlbum());
            getContentResolver().insert(PlaylistDatabase.PlaylistEntry.CONTENT_URI, values);
        }
        // Shows the new state without querying the table again.
        showFavorite(!favorite);
    }

    private void showFavorite(boolean favorite) {
        if (favorite) {
            themeUtils.setFavoriteButtonImageSelectedResource(currentTheme, favoriteButton);
        } else {
            themeUtils.setFavoriteButtonImageUnSelectedResource(currentTheme, favoriteButton);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playerService != null) {
            // Converts the bar's percentage into milliseconds of the current song and stores it
            // before SEEKTO, because the service reads the stored position. Each drag gesture
            // produces one seek.
            storageUtil.storeAudioPosition(songHelper.progressToTimer(seekBar.getProgress(), playerService.getDuration()));
            sendAction("SEEKTO");
        }
    }
}
