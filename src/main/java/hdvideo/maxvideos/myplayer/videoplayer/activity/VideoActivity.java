/*
 * Plays one local video with a two-renderer ExoPlayer. onCreate creates the player and asks the
 * renderer builder to work. The builder calls back onRenderers, which gives the surface to the
 * video renderer, prepares the player and starts it. After that, the surface callbacks attach and
 * detach the surface as it is created and destroyed. onDestroy cancels building and releases the
 * player. player and videoRenderer are the state these steps share.
 */
package hdvideo.maxvideos.myplayer.videoplayer.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.RendererBuilder;
import hdvideo.maxvideos.myplayer.videoplayer.renderery.HpLib_ExtractorRendererBuilder;
import hdvideo.maxvideos.myplayer.videoplayer.video.Video;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays the video at currennt_video_index of the videos_list extra on a SurfaceView. The renderers
 * come from HpLib_ExtractorRendererBuilder through onRenderers.
 */
public class VideoActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * One slot each for video and audio, matching the array that onRenderers receives.
     */
    private static final int RENDERER_COUNT = 2;

    private SurfaceView surfaceView;
    /**
     * Made on the main thread and exposed through getMainHandler.
     */
    private Handler mainHandler;
    private ExoPlayer player;
    private RendererBuilder rendererBuilder;
    private TrackRenderer videoRenderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
        mainHandler = new Handler();

        @SuppressWarnings("unchecked")
        ArrayList<Video> videos = (ArrayList<Video>) getIntent().getSerializableExtra(getString(R.string.videos_list));
        int index = getIntent().getIntExtra(getString(R.string.currennt_video_index), 0);
        // The index from the intent must lie within the list; it defaults to the first video.
        Uri uri = Uri.fromFile(new File(videos.get(index).getFilePath()));

        // Created before the builder starts, because onRenderers uses it.
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        rendererBuilder = new HpLib_ExtractorRendererBuilder(this, getString(R.string.app_name), uri);
        rendererBuilder.buildRenderers(this);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * renderers holds the video renderer first, then the audio one.
     */
    public void onRenderers(TrackRenderer[] renderers, DefaultBandwidthMeter bandwidthMeter) {
        videoRenderer = renderers[0];
        // The surface goes to the renderer before prepare, so frames have a target from the start.
        player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE,
                surfaceView.getHolder().getSurface());
        player.prepare(renderers);
        player.setPlayWhenReady(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reattaches the surface when it is created again, for example after the screen returns.
        player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the surface so the renderer stops drawing into one that is being destroyed.
        player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps a pending build from delivering renderers to a player about to be
        // released.
        rendererBuilder.cancel();
        player.release();
    }
}
