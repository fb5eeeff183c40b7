/*
 * Checks the music screen over five songs by two artists in three albums. It covers the tab
 * titles, the grouping and counts on Artists and Albums, the title order on Songs, the detail
 * screens a tap opens, the list-or-grid choice, and how song counts are worded. openMusic builds
 * the screen once per test. show() selects a page and drains held tasks before fetching that tab's
 * list. tapSecondSongOf follows a started intent into the detail screen and checks the list and
 * index it hands on to the player.
 */
package hdvideo.maxvideos.myplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import hdvideo.maxvideos.myplayer.videoplayer.activity.AlbumDetailAct;
import hdvideo.maxvideos.myplayer.videoplayer.activity.ArtistDetaiAct;
import hdvideo.maxvideos.myplayer.videoplayer.activity.MusicActivity;
import hdvideo.maxvideos.myplayer.videoplayer.activity.PlaySongActivity;
import hdvideo.maxvideos.myplayer.videoplayer.song.Song;
import hdvideo.maxvideos.myplayer.videoplayer.utils.GlobalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MusicTest extends AppTestBase {

    private ActivityController<MusicActivity> controller;
    private MusicActivity music;
    private ViewPager pager;

    @Before
    public void openMusic() throws Exception {
        // Alpha has three songs, two in First and one in Second, and Beta has two in Third. The
        // title letters A to E are spread so that title order differs from the order the files are
        // created.
        media("Alpha", "First", "Echo.mp3");
        media("Alpha", "First", "Bravo.mp3");
        media("Alpha", "Second", "Delta.mp3");
        media("Beta", "Third", "Charlie.mp3");
        media("Beta", "Third", "Able.mp3");
        controller = Robolectric.buildActivity(MusicActivity.class).setup();
        music = controller.get();
        pager = (ViewPager) music.findViewById(R.id.view_pager);
        runBackground();
    }

    private RecyclerView show(int tab, int listId) {
        pager.setCurrentItem(tab);
        runBackground();
        return (RecyclerView) music.findViewById(listId);
    }

    private static List<String> names(List<Song> songs) {
        List<String> names = new ArrayList<>();
        for (Song song : songs) {
            names.add(song.getName());
        }
        return names;
    }

    /**
     * Opens the detail screen that a tap started, checks its list, and taps its second song.
     */
    private void tapSecondSongOf(Activity from, Class<? extends Activity> detail, List<String> expected) {
        // nextStarted removes the intent it returns, so each call takes the next screen a tap
        // started.
        Intent intent = nextStarted(from);
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(detail, intent).setup().get();
        RecyclerView songs = (RecyclerView) screen.findViewById(R.id.rv_songs);
        assertEquals(expected, texts(songs, R.id.tv_song_name));

        click(songs, 1);
        Intent play = nextStarted(screen);
        assertEquals(PlaySongActivity.class.getName(), play.getComponent().getClassName());
        // The tapped position goes to the player together with the same list, so index 1 of
        // expected is the song that plays.
        assertEquals(1, play.getIntExtra(app.getString(R.string.current_song_index), -1));
        ArrayList<Song> list = play.getParcelableArrayListExtra(app.getString(R.string.songs_list));
        assertEquals(expected, names(list));
    }

    @Test
    public void tabsReadArtistsAlbumsSongsPlaylists() {
        TabLayout tabs = (TabLayout) music.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Artists", "Albums", "Songs", "Playlists"), titles);
    }

    @Test
    public void artistsTabGroupsSongsByArtistAndOpensOneArtist() {
        RecyclerView artists = show(0, R.id.rv_artists);
        assertEquals(Arrays.asList("Alpha", "Beta"), texts(artists, R.id.tv_song_artist_name));
        // Alpha counts Echo, Bravo and Delta, which gives 3; Beta counts Charlie and Able, which
        // gives 2.
        assertEquals(Arrays.asList("3 songs", "2 songs"), texts(artists, R.id.tv_song_amount));

        click(artists, 1);
        // Beta's songs in title order are Able and Charlie, so the second tap plays Charlie.
        tapSecondSongOf(music, ArtistDetaiAct.class, Arrays.asList("Able", "Charlie"));
    }

    @Test
    public void albumsTabGroupsSongsByAlbumAndOpensOneAlbum() {
        RecyclerView albums = show(1, R.id.rv_albums);
        assertEquals(Arrays.asList("First", "Second", "Third"), texts(albums, R.id.tv_song_album_name));
        // First holds 2, Second 1 and Third 2, and the count of 1 takes the singular wording.
        assertEquals(Arrays.asList("2 songs", "1 song", "2 songs"), texts(albums, R.id.tv_song_amount));

        click(albums, 0);
        // First's songs in title order are Bravo and Echo.
        tapSecondSongOf(music, AlbumDetailAct.class, Arrays.asList("Bravo", "Echo"));
    }

    @Test
    public void anAlbumsTabMadeAgainKeepsItsListUntilTheNewLoadEnds() {
        show(1, R.id.rv_albums);
        // Deleting Delta leaves album Second empty, so a fresh load yields only First and Third.
        new File(folder.getRoot(), "Alpha/Second/Delta.mp3").delete();
        // Jumping to page 3 without animation takes the Albums page beyond the pager's default
        // limit of one page either side, so it is dropped. Coming back to page 1 builds a new
        // Albums page.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(1, false);
        RecyclerView albums = (RecyclerView) music.findViewById(R.id.rv_albums);
        List<String> shown = Arrays.asList("First", "Second", "Third");
        assertEquals(shown, texts(albums, R.id.tv_song_album_name));

        // runBackgroundWork runs the new load but keeps its result waiting on the main looper, so
        // the old three albums still show. Only runBackground delivers First and Third.
        runBackgroundWork();
        assertEquals(shown, texts(albums, R.id.tv_song_album_name));
        runBackground();
        assertEquals(Arrays.asList("First", "Third"), texts(albums, R.id.tv_song_album_name));
    }

    @Test
    public void leavingWhileTheTabsLoadEndsTheLoadsQuietly() {
        // Switching pages queues loads that are still held when the screen is destroyed. Running
        // them afterwards must not throw.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(1, false);
        controller.pause().stop().destroy();
        runBackground();
    }

    @Test
    public void songsTabListsAllMusicByTitleAndPlaysTheTappedOne() {
        RecyclerView songs = show(2, R.id.rv_songs);
        List<String> titles = Arrays.asList("Able", "Bravo", "Charlie", "Delta", "Echo");
        assertEquals(titles, texts(songs, R.id.tv_song_name));
        // Title order pairs Able and Charlie with Beta, and Bravo, Delta and Echo with Alpha.
        assertEquals(Arrays.asList("Beta", "Alpha", "Beta", "Alpha", "Alpha"), texts(songs, R.id.tv_song_artist));

        click(songs, 2);
        Intent play = nextStarted(music);
        assertEquals(PlaySongActivity.class.getName(), play.getComponent().getClassName());
        // Position 2 is Charlie, and the whole list in title order goes with it.
        assertEquals(2, play.getIntExtra(app.getString(R.string.current_song_index), -1));
        assertEquals(titles, names(play.<Song>getParcelableArrayListExtra(app.getString(R.string.songs_list))));
    }

    @Test
    public void gridChosenOnOneTabShowsOnTheNext() {
        show(0, R.id.rv_artists);
        // The grid chosen from the menu on Artists is expected on Albums and Songs, which are
        // built after the choice.
        shadowOf(music).clickMenuItem(R.id.action_show_grid);
        assertTrue(((RecyclerView) music.findViewById(R.id.rv_artists)).getLayoutManager() instanceof GridLayoutManager);
        RecyclerView albums = show(1, R.id.rv_albums);
        assertTrue(albums.getLayoutManager() instanceof GridLayoutManager);
        RecyclerView songs = show(2, R.id.rv_songs);
        assertTrue(songs.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void songCountsAreWordedByAmount() {
        String singular = " " + app.getString(R.string.song_singular);
        String plural = " " + app.getString(R.string.song_plural);
        String pluralSecond = " " + app.getString(R.string.song_plural_second);
        // 0 and 5 take song_plural_second, 1 takes song_singular, and 2 and 4 take song_plural.
        // Each result starts with a space so it can follow a number.
        assertEquals(pluralSecond, GlobalUtils.getProperAmountOfSongsString(app, 0));
        assertEquals(singular, GlobalUtils.getProperAmountOfSongsString(app, 1));
        assertEquals(plural, GlobalUtils.getProperAmountOfSongsString(app, 2));
        assertEquals(plural, GlobalUtils.getProperAmountOfSongsString(app, 4));
        assertEquals(pluralSecond, GlobalUtils.getProperAmountOfSongsString(app, 5));
    }
}
