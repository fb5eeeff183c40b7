/*
 * Covers the video list screen. Device videos load behind a progress bar. List and grid layouts
 * switch, and the choice is kept in the default shared preferences. A tapped video opens in
 * VideoActivity, where one MediaPlayer plays the file and reaches its end state on destroy. A
 * recycled card keeps the thumbnail of the video it was last bound to, not an earlier one that
 * finished loading late.
 */
package hdvideo.maxvideos.myplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import hdvideo.maxvideos.myplayer.videoplayer.activity.VidActivity;
import hdvideo.maxvideos.myplayer.videoplayer.activity.VideoActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VideosTest extends AppTestBase {

    /**
     * Four files sit under two folders. song.mp3 is audio, so the list is expected to leave it out
     * and show three videos, a, b and c.
     */
    private VidActivity openVideos() throws Exception {
        media("Trips", "Alps", "a.mp4");
        media("Trips", "Alps", "b.mkv");
        media("Trips", "Sea", "c.mp4");
        media("Trips", "Sea", "song.mp3");
        return Robolectric.buildActivity(VidActivity.class).setup().get();
    }

    @Test
    public void listsTheDeviceVideosAfterLoading() throws Exception {
        VidActivity activity = openVideos();
        // The progress bar stays visible until background loading has run, then becomes INVISIBLE
        // rather than GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        runBackground();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_videos);
        // The expected order follows the file paths: Alps before Sea, then a before b within Alps.
        assertEquals(Arrays.asList("a", "b", "c"), texts(list, R.id.tv_video_name));
    }

    @Test
    public void gridAndListSwitchTheLayoutAndSaveTheChoice() throws Exception {
        VidActivity activity = openVideos();
        runBackground();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_videos);
        // The list layout is the starting state.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);

        shadowOf(activity).clickMenuItem(R.id.action_show_grid);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The default passed to getBoolean is the opposite of the expected value, here false and
        // true below. The assertion holds only if the value was actually written, not when the key
        // is absent.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.pref_show_grid_key), false));

        shadowOf(activity).clickMenuItem(R.id.action_show_list);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.pref_show_grid_key), true));
    }

    @Test
    public void tappingAVideoPlaysItInVideoActivity() throws Exception {
        VidActivity activity = openVideos();
        runBackground();
        // Position 1 is b.mkv, the second entry in the sorted list.
        click((RecyclerView) activity.findViewById(R.id.rv_videos), 1);
        Intent started = nextStarted(activity);
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());

        // Setting up the activity is expected to create exactly one MediaPlayer.
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, started).setup();
        assertEquals(1, players.size());
        ShadowMediaPlayer shadow = shadowOf(players.get(0));
        File played = new File(folder.getRoot(), "Trips/Alps/b.mkv");
        // ShadowMediaPlayer records what setDataSource received as a DataSource key, so the
        // expected file Uri is converted the same way before comparing.
        assertEquals(DataSource.toDataSource(app, android.net.Uri.fromFile(played)), shadow.getDataSource());
        assertTrue(players.get(0).isPlaying());

        // Running the lifecycle down to destroy must leave the player in END, the state a
        // MediaPlayer enters once released.
        player.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }

    /**
     * Returns the bitmap a card shows as its background. It gives null while none is set or when
     * the background is not a BitmapDrawable.
     */
    private static Bitmap thumbnail(RecyclerView.ViewHolder card) {
        Drawable background = card.itemView.findViewById(R.id.iv_video_background).getBackground();
        return background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap() : null;
    }

    @Test
    public void aReusedCardKeepsTheThumbnailOfItsLatestVideo() throws Exception {
        VidActivity activity = openVideos();
        // a.mp4 and c.mp4 are overwritten with the bytes of a PNG so they hold decodable image
        // data; b.mkv keeps its contents.
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/unknown_artist.png"));
        Files.write(new File(folder.getRoot(), "Trips/Alps/a.mp4").toPath(), image);
        Files.write(new File(folder.getRoot(), "Trips/Sea/c.mp4").toPath(), image);
        // Hidden, so that only the cards made here load thumbnails.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_videos);
        list.setVisibility(View.GONE);
        runBackground();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Two cards are made and bound by hand, so the test alone decides which video each one
        // shows.
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, 0);
        RecyclerView.ViewHolder other = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(card, 2);
        // Position 2 is c.mp4; the test waits until its thumbnail has arrived and keeps that
        // bitmap.
        waitFor(() -> thumbnail(card) != null);
        Bitmap c = thumbnail(card);

        // card is rebound to a and back to c while other asks for a. If a late result for a landed
        // on card, its bitmap would no longer be c's. Waiting for other's thumbnail gives the load
        // for a time to finish before the check.
        adapter.bindViewHolder(card, 0);
        adapter.bindViewHolder(other, 0);
        adapter.bindViewHolder(card, 2);
        waitFor(() -> thumbnail(other) != null);
        assertSame(c, thumbnail(card));
    }
}
