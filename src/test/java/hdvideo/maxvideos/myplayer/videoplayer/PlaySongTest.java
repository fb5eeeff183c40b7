/*
 * Drives the player screen over three songs in one album, starting from the second, and checks the
 * last-created MediaPlayer and the texts shown. It covers next and previous, repeat, shuffle,
 * seeking, and pause and continue. Every player reports DURATION, 181000 ms, and advancing the
 * main looper's clock by a Duration stands for playback time passing. StorageUtil is read back to
 * check the index and position the playback saves.
 */
package hdvideo.maxvideos.myplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import hdvideo.maxvideos.myplayer.videoplayer.activity.MusicActivity;
import hdvideo.maxvideos.myplayer.videoplayer.activity.PlaySongActivity;
import hdvideo.maxvideos.myplayer.videoplayer.service.MediaPlayerService;
import hdvideo.maxvideos.myplayer.videoplayer.service.StorageUtil;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

public class PlaySongTest extends AppTestBase {

    private File[] files;
    private MediaPlayerService service;
    private PlaySongActivity player;

    /**
     * Taps the second of three songs on the Songs tab.
     */
    @Before
    public void playSecondSong() throws Exception {
        files = new File[]{media("Band", "Disc", "A One.mp3"), media("Band", "Disc", "B Two.mp3"),
                media("Band", "Disc", "C Three.mp3")};
        service = startService();
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ((ViewPager) music.findViewById(R.id.view_pager)).setCurrentItem(2);
        runBackground();
        click((RecyclerView) music.findViewById(R.id.rv_songs), 1);
        player = Robolectric.buildActivity(PlaySongActivity.class, nextStarted(music)).setup().get();
        idle();
    }

    private MediaPlayer current() {
        // Players are recorded as they are created, so the last one is the one in use after a song
        // change.
        return players.get(players.size() - 1);
    }

    private void assertPlaying(int index, String name) {
        // Compares data sources, because each song is played by handing its file path to the
        // MediaPlayer.
        assertEquals(DataSource.toDataSource(files[index].getPath()), shadowOf(current()).getDataSource());
        assertTrue(current().isPlaying());
        assertEquals(name, text(R.id.tv_song_name));
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        idle();
    }

    private void playFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void playsTheTappedSongAndFollowsItsPosition() {
        assertPlaying(1, "B Two");
        assertEquals("Band", text(R.id.tv_song_artist));
        // Elapsed time is shown in whole seconds, so 5500 ms reads 0:05, while the total of 181000
        // ms reads 3:01.
        playFor(Duration.ofMillis(5500));
        assertEquals("0:05", text(R.id.tv_elapsed_time));
        assertEquals("3:01", text(R.id.tv_total_time));
        assertEquals(2, ((SeekBar) player.findViewById(R.id.seek_bar)).getProgress());
    }

    @Test
    public void nextAndPreviousWrapRoundTheList() {
        // From index 1, next gives 2 and a second next wraps to 0; previous then wraps back to 2,
        // which is also the saved index.
        click(R.id.btn_next);
        playFor(Duration.ofSeconds(1));
        assertPlaying(2, "C Three");
        click(R.id.btn_next);
        playFor(Duration.ofSeconds(1));
        assertPlaying(0, "A One");
        click(R.id.btn_previous);
        playFor(Duration.ofSeconds(1));
        assertPlaying(2, "C Three");
        assertEquals(2, new StorageUtil(app).loadAudioIndex());
    }

    @Test
    public void aSongThatEndsPlaysAgainWhileRepeatingElseTheNextOne() {
        click(R.id.btn_repeat);
        // DURATION plus 500 ms carries playback past the song's end. With repeat on, index 1
        // starts again; with repeat off, the end moves on to index 2.
        playFor(Duration.ofMillis(DURATION + 500));
        assertPlaying(1, "B Two");
        click(R.id.btn_repeat);
        playFor(Duration.ofMillis(DURATION + 500));
        assertPlaying(2, "C Three");
    }

    @Test
    public void shuffleMovesToAnotherSong() {
        click(R.id.btn_shuffle);
        click(R.id.btn_next);
        playFor(Duration.ofSeconds(1));
        // Shuffle may pick any other song, so this asserts only that the file is no longer index
        // 1's.
        assertFalse(DataSource.toDataSource(files[1].getPath()).equals(shadowOf(current()).getDataSource()));
        assertTrue(current().isPlaying());
    }

    @Test
    public void seekingToHalfJumpsToHalfTheDurationInWholeSeconds() {
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.seek_bar);
        // Progress 50 is half of 181000 ms, which is 90500 ms. Cut to whole seconds, that gives
        // the 90000 expected below.
        seekBar.setProgress(50);
        player.onStopTrackingTouch(seekBar);
        idle();
        assertEquals(90000, current().getCurrentPosition());
    }

    @Test
    public void pauseStoresThePositionAndContinueResumes() {
        // After 7 s, pausing saves 7000 ms, and continuing resumes from that same position.
        playFor(Duration.ofSeconds(7));
        click(R.id.btn_play_pause);
        assertFalse(current().isPlaying());
        assertEquals(7000, new StorageUtil(app).loadAudioPosition());
        click(R.id.btn_play_pause);
        assertTrue(current().isPlaying());
        assertEquals(7000, current().getCurrentPosition());
    }
}
