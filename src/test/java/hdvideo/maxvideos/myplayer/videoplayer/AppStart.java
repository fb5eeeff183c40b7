/*
 * Runs the app's two launcher screens under Robolectric over the media files of the folder given
 * by the folder system property. It prints what each list shows and saves a PNG of each screen.
 * start() points media.dir at that folder and binds the playback service. It then opens the video
 * screen, and after that walks the four music tabs that TABS describes. Each list is read only
 * after its held AsyncTasks have run and, for loader-backed tabs, after an adapter has been
 * attached.
 */
package hdvideo.maxvideos.myplayer.videoplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import hdvideo.maxvideos.myplayer.videoplayer.activity.MusicActivity;
import hdvideo.maxvideos.myplayer.videoplayer.activity.VidActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (see the README): opens both launcher screens over the media
 * files under -Dfolder, prints what each screen lists and saves a screenshot of each in
 * target/screens.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    /**
     * One row per music tab, in pager order. Each row holds the list's id, then the view with each
     * item's name and the view with its detail, which start() prints as "name (detail)".
     */
    private static final int[][] TABS = {
            {R.id.rv_artists, R.id.tv_song_artist_name, R.id.tv_song_amount},
            {R.id.rv_albums, R.id.tv_song_album_name, R.id.tv_song_amount},
            {R.id.rv_songs, R.id.tv_song_name, R.id.tv_song_artist},
            {R.id.rv_playlists, R.id.tv_playlist_name, R.id.tv_song_amount}};

    @Test
    public void start() throws Exception {
        // Replaces the media.dir value that setUpHost set to its temporary folder. The new value
        // is the absolute path of -Dfolder, or of the working directory when no folder is given.
        System.setProperty("media.dir", new File(System.getProperty("folder", ".")).getAbsolutePath());
        startService();

        // setup() takes the screen through create, start and resume. runBackground then lets the
        // tasks it queued finish, so the video list is filled before texts reads it.
        VidActivity videos = Robolectric.buildActivity(VidActivity.class).setup().get();
        runBackground();
        System.out.println("Videos: " + texts((RecyclerView) videos.findViewById(R.id.rv_videos), R.id.tv_video_name));
        screenshot(videos, "videos");

        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ViewPager pager = (ViewPager) music.findViewById(R.id.view_pager);
        TabLayout tabs = (TabLayout) music.findViewById(R.id.tab_layout);
        for (int tab = 0; tab < TABS.length; tab++) {
            // Selecting a page builds that tab's list. runBackground drains held AsyncTasks, and
            // waitFor covers loaders on threads of their own until an adapter is attached.
            pager.setCurrentItem(tab);
            runBackground();
            RecyclerView list = (RecyclerView) music.findViewById(TABS[tab][0]);
            waitFor(() -> list.getAdapter() != null);
            List<String> names = texts(list, TABS[tab][1]);
            List<String> details = texts(list, TABS[tab][2]);
            List<String> items = new ArrayList<>();
            // Both lists come from the same adapter, so they have equal length and index i pairs a
            // name with its detail.
            for (int i = 0; i < names.size(); i++) {
                items.add(names.get(i) + " (" + details.get(i) + ")");
            }
            // The tab title names the printed line and, in lower case, the screenshot file, for
            // example music-artists.png.
            String title = tabs.getTabAt(tab).getText().toString();
            System.out.println("Music, " + title + ": " + items);
            screenshot(music, "music-" + title.toLowerCase());
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when it does not exist yet, before the first file is opened in
        // it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
