package hdvideo.maxvideos.myplayer.videoplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import devicestore.FolderMediaStore;
import hdvideo.maxvideos.myplayer.videoplayer.service.MediaPlayerService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app as the start does: the media-store stand-in over a folder of empty media files,
 * media players that know every file as DURATION ms long, and AsyncTasks held until
 * runBackground() lets them run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final int DURATION = 181000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Application app;
    protected final List<MediaPlayer> players = new ArrayList<>();
    private final List<Runnable> background = new ArrayList<>();
    private FolderMediaStore mediaStore;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("media.dir", folder.getRoot().getPath());
        mediaStore = Robolectric.setupContentProvider(FolderMediaStore.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @After
    public void tearDownHost() {
        System.clearProperty("media.dir");
        mediaStore.shutdown();
    }

    protected File media(String artist, String album, String fileName) throws IOException {
        File dir = new File(folder.getRoot(), artist + "/" + album);
        dir.mkdirs();
        File file = new File(dir, fileName);
        file.createNewFile();
        return file;
    }

    /**
     * Lets the held AsyncTasks run, with what they post to the main thread, until none is left.
     */
    protected void runBackground() {
        idle();
        while (!background.isEmpty()) {
            background.remove(0).run();
            idle();
        }
    }

    /**
     * Lets the held AsyncTasks do their background work only; what they post to the main thread
     * waits.
     */
    protected void runBackgroundWork() {
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For loaders, which run on threads of their own.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Creates the playback service as the host does when the player screen starts and binds it.
     */
    protected MediaPlayerService startService() {
        ServiceController<MediaPlayerService> controller = Robolectric.buildService(MediaPlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), controller.get().onBind(null));
        return controller.get();
    }

    /**
     * Lays the list out on a phone-sized screen and gives the text of each item's view textId.
     */
    protected static List<String> texts(RecyclerView list, int textId) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId))
                    .getText().toString());
        }
        return texts;
    }

    protected static void click(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
