/*
 * Checks the app's entry points. The manifest should declare exactly two launcher activities,
 * labelled Videos and Music, and each screen should come up under Robolectric. The video screen
 * should also hold an AdView banner and finish on Back.
 */
package hdvideo.maxvideos.myplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import hdvideo.maxvideos.myplayer.videoplayer.activity.MusicActivity;
import hdvideo.maxvideos.myplayer.videoplayer.activity.VidActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void bothLaunchersOpenTheirScreens() {
        // setPackage limits the query to this app, so launcher activities of other installed
        // packages cannot raise the count.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> labels = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            labels.add(info.loadLabel(app.getPackageManager()).toString());
        }
        // The size is checked apart from the labels, since contains alone would still pass with a
        // third launcher.
        assertEquals(2, labels.size());
        assertTrue(labels.contains("Videos") && labels.contains("Music"));

        VidActivity videos = Robolectric.buildActivity(VidActivity.class).setup().get();
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        runBackground();
        assertFalse(videos.isFinishing());
        // The music screen's pager is expected to hold four pages.
        assertEquals(4, ((ViewPager) music.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void bannerRunsAgainstTheAdStandInAndTheBackKeyCloses() {
        VidActivity videos = Robolectric.buildActivity(VidActivity.class).setup().get();
        // The banner is found as the first child of the adView container, not by an id of its own.
        assertTrue(((ViewGroup) videos.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        videos.onBackPressed();
        assertTrue(videos.isFinishing());
    }
}
