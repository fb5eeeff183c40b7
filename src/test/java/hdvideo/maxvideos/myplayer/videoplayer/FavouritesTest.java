/*
 * Checks the player screen's favourite button and how favourites reach the Playlists tab and the
 * playlist screen, over three songs by one artist. openSongsTab registers NotingProvider under the
 * playlist authority, binds the service and loads the Songs tab. playFirstSong then taps song 0
 * and builds the player screen from the intent that tap started. rows() counts the playlists table
 * through the content resolver. The cursors the provider handed out are kept so the last test can
 * tell which ones a reload closed.
 */
package hdvideo.maxvideos.myplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import hdvideo.maxvideos.myplayer.videoplayer.activity.MusicActivity;
import hdvideo.maxvideos.myplayer.videoplayer.activity.PlayListAct;
import hdvideo.maxvideos.myplayer.videoplayer.activity.PlaySongActivity;
import hdvideo.maxvideos.myplayer.videoplayer.playlist.PlaylistDatabase;
import hdvideo.maxvideos.myplayer.videoplayer.playlist.PlaylistProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavouritesTest extends AppTestBase {

    private ActivityController<MusicActivity> music;
    private NotingProvider provider;

    /**
     * The playlist provider, noting each cursor that it hands out.
     */
    public static class NotingProvider extends PlaylistProvider {
        /**
         * Synchronized because loaders query from their own threads while the test reads the list
         * on the main thread.
         */
        final List<Cursor> cursors = Collections.synchronizedList(new ArrayList<Cursor>());

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // Kept in the order they were handed out, so the last index is always the newest
            // query.
            cursors.add(cursor);
            return cursor;
        }
    }

    @Before
    public void openSongsTab() throws Exception {
        media("Band", "Disc", "A One.mp3");
        media("Band", "Disc", "B Two.mp3");
        media("Band", "Disc", "C Three.mp3");
        provider = Robolectric.setupContentProvider(NotingProvider.class, PlaylistDatabase.AUTHORITY);
        startService();
        music = Robolectric.buildActivity(MusicActivity.class).setup();
        ((ViewPager) music.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        // Index 2 is the Songs tab. runBackground lets its load finish before any test taps a
        // song.
        runBackground();
    }

    /**
     * Taps the first song of the Songs tab and gives the player screen that opens.
     */
    private ActivityController<PlaySongActivity> playFirstSong() {
        click((RecyclerView) music.get().findViewById(R.id.rv_songs), 0);
        Intent intent = nextStarted(music.get());
        // The music screen is paused as it is when the player covers it. Tests resume it later to
        // make it reload.
        music.pause();
        ActivityController<PlaySongActivity> player = Robolectric.buildActivity(PlaySongActivity.class, intent).setup();
        idle();
        return player;
    }

    private static int favouriteImage(ActivityController<PlaySongActivity> player) {
        FloatingActionButton button = (FloatingActionButton) player.get().findViewById(R.id.fab_favorite);
        // Compares the resource id the drawable was made from, because the button's image is
        // switched between the selected and unselected drawables.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private int rows() {
        // The query has no selection, so the count covers every row of the playlists table.
        return app.getContentResolver().query(PlaylistDatabase.PlaylistEntry.CONTENT_URI, null, null, null, null).getCount();
    }

    @Test
    public void theButtonAddsAndRemovesTheSong() {
        ActivityController<PlaySongActivity> player = playFirstSong();
        assertEquals(R.drawable.favorite_button_unselected_defaultcyan, favouriteImage(player));

        player.get().findViewById(R.id.fab_favorite).performClick();
        assertEquals(1, rows());
        assertEquals(R.drawable.favorite_button_selected_defaultcyan, favouriteImage(player));
        // Destroying the player and opening the same song again checks that the selected state is
        // read back from the table.
        player.pause().stop().destroy();

        player = playFirstSong();
        assertEquals(R.drawable.favorite_button_selected_defaultcyan, favouriteImage(player));
        player.get().findViewById(R.id.fab_favorite).performClick();
        assertEquals(0, rows());
        assertEquals(R.drawable.favorite_button_unselected_defaultcyan, favouriteImage(player));
    }

    @Test
    public void theTabCountsTheFavouritesAndPlayListActListsThem() throws Exception {
        ActivityController<PlaySongActivity> player = playFirstSong();
        player.get().findViewById(R.id.fab_favorite).performClick();
        // Next moves to B Two. Idling one second lets that song start before it is marked, so the
        // table ends up holding A One and B Two.
        player.get().findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.get().findViewById(R.id.fab_favorite).performClick();
        player.pause().stop().destroy();
        music.resume();

        ((ViewPager) music.get().findViewById(R.id.view_pager)).setCurrentItem(3);
        RecyclerView playlists = (RecyclerView) music.get().findViewById(R.id.rv_playlists);
        // Polls because the tab's loader runs on its own thread. It waits until the single
        // playlist counts both rows.
        waitFor(() -> playlists.getAdapter() != null
                && texts(playlists, R.id.tv_song_amount).equals(Collections.singletonList("2 songs")));
        // The two favourite rows appear as one playlist named Favourite.
        assertEquals(Collections.singletonList("Favourite"), texts(playlists, R.id.tv_playlist_name));

        click(playlists, 0);
        ActivityController<PlayListAct> playlist = Robolectric.buildActivity(PlayListAct.class, nextStarted(music.get())).setup();
        runBackground();
        RecyclerView songs = (RecyclerView) playlist.get().findViewById(R.id.rv_songs);
        assertEquals(Arrays.asList("A One", "B Two"), texts(songs, R.id.tv_song_name));

        playlist.pause();
        player = playFirstSong();
        // Tapping the button on A One, which is already a favourite, removes it. Resuming the
        // playlist screen and draining its tasks then reloads the list, leaving only B Two.
        player.get().findViewById(R.id.fab_favorite).performClick();
        player.pause().stop().destroy();
        playlist.resume();
        runBackground();
        songs = (RecyclerView) playlist.get().findViewById(R.id.rv_songs);
        assertEquals(Collections.singletonList("B Two"), texts(songs, R.id.tv_song_name));

        click(songs, 0);
        Intent play = nextStarted(playlist.get());
        assertEquals(PlaySongActivity.class.getName(), play.getComponent().getClassName());
        // The index counts within the playlist's own list, so B Two is 0 here rather than its
        // position 1 on the Songs tab.
        assertEquals(0, play.getIntExtra(app.getString(R.string.current_song_index), -1));
    }

    @Test
    public void reloadsOnResumeCloseTheCursorsThatTheyReplace() throws Exception {
        ((ViewPager) music.get().findViewById(R.id.view_pager)).setCurrentItem(3);
        RecyclerView playlists = (RecyclerView) music.get().findViewById(R.id.rv_playlists);
        waitFor(() -> playlists.getAdapter() != null);
        // Index of the cursor the Playlists tab holds. A pause and resume must both query again,
        // which makes the list grow, and close that older cursor.
        int tabQuery = provider.cursors.size() - 1;
        music.pause().resume();
        waitFor(() -> provider.cursors.size() > tabQuery + 1 && provider.cursors.get(tabQuery).isClosed());

        click(playlists, 0);
        ActivityController<PlayListAct> playlist = Robolectric.buildActivity(PlayListAct.class, nextStarted(music.get())).setup();
        runBackground();
        // The playlist screen loads through AsyncTasks that runBackground runs to the end, so a
        // plain assert follows without polling.
        int screenQuery = provider.cursors.size() - 1;
        playlist.pause().resume();
        runBackground();
        assertTrue(provider.cursors.get(screenQuery).isClosed());
    }
}
