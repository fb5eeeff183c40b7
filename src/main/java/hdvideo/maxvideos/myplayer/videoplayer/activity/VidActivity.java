/*
 * Shows the device's videos in a RecyclerView that switches between grid and list, with a banner
 * ad and an interstitial ad. onCreate reads the saved grid choice, sets the layout manager,
 * attaches and loads the banner, then starts LoadVideoDataTask. That task fetches the videos
 * through MediaStoreVideo on a worker thread and then builds the VideoAdapter. The task is also
 * the click listener and opens VideoActivity. The interstitial is created on the first onResume
 * and reloaded after each close; the menu handlers and back press show it only when one has
 * loaded.
 */
package hdvideo.maxvideos.myplayer.videoplayer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.adaptery.VideoAdapter;
import hdvideo.maxvideos.myplayer.videoplayer.fragmentyhotove.SongsFragment;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickTransitionListener;
import hdvideo.maxvideos.myplayer.videoplayer.mediastore.MediaStoreVideo;
import hdvideo.maxvideos.myplayer.videoplayer.utils.GlobalUtils;
import hdvideo.maxvideos.myplayer.videoplayer.video.Video;

import java.util.ArrayList;

public class VidActivity extends AppCompatActivity {


    private RecyclerView videosRecyclerView;
    private ProgressBar loadingProgressBar;
    /**
     * Replaced as a whole by doInBackground. The same list object is sent to VideoActivity on a
     * click, so it holds whatever the last load returned.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    /**
     * Null until onPostExecute runs. The menu handlers set this same instance again after swapping
     * the layout manager.
     */
    private VideoAdapter videoAdapter;
    /**
     * Mirrors the stored grid preference: read in onCreate, then rewritten by each layout menu
     * choice.
     */
    private boolean showGrid;

    private SongsFragment.OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private AdView mAdView;
    /**
     * Stays null until onResume calls loadInterstitialAd. onOptionsItemSelected and onBackPressed
     * call methods on it, so they rely on onResume having run first.
     */
    InterstitialAd mInterstitialAd = null;

    /**
     * Creates a new InterstitialAd instance and loads an ad.
     */
    private void loadInterstitialAd() {
        // Each call puts a new instance in the field, so a listener set on the previous instance
        // no longer applies to later shows.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
      @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video);
        videosRecyclerView = (RecyclerView) findViewById(R.id.rv_videos);
        videosRecyclerView.setHasFixedSize(true);
        loadingProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to the resource default when nothing is stored yet. The adapters read the
        // same key when they inflate rows, so the layout manager and the row layouts follow one
        // setting.
        showGrid = sharedPreferences.getBoolean(getString(R.string.pref_show_grid_key),getResources().getBoolean(R.bool.pref_show_grid_default));
        GlobalUtils.setLayoutManager(VidActivity.this, showGrid, videosRecyclerView);

        // The banner is built in code and added into this container from the layout.
        RelativeLayout adRel=(RelativeLayout) findViewById(R.id.adView);
        // Create an ad.
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner));

// Add the AdView to the view hierarchy. The view will have no size
// until the ad is loaded.
        adRel.addView(mAdView);

// Create an ad request. Check logcat output for the hashed device ID to
// get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

// Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        // Starts the load in the background. The empty array only fills the varargs parameter,
        // which doInBackground ignores.
        new LoadVideoDataTask().execute(new ArrayList[0]);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_song_fragment, menu);
        return true;
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        final SharedPreferences sharedPref = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        switch (id)
        {
            // The choice is saved before the layout manager is swapped, because the adapter's
            // onCreateViewHolder reads the same preference. Rows created after this step therefore
            // use the grid layouts.
            case R.id.action_show_grid:
                showGrid = true;
                String gridSettingKey = getResources().getString(R.string.pref_show_grid_key);
                GlobalUtils.setGridSetting(sharedPref,gridSettingKey,showGrid);
                // The column count comes from GlobalUtils.calculateNoOfColumns, given the
                // application context.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), GlobalUtils.calculateNoOfColumns(getApplicationContext()));
                videosRecyclerView.setLayoutManager(gridLayoutManager);
                videosRecyclerView.setAdapter(videoAdapter);

                // An ad is shown only if one has finished loading; otherwise the layout changes
                // with no ad. The listener requests a fresh ad once this one is closed.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            loadInterstitialAd();
                        }
                    });
                    mInterstitialAd.show();
                }
                break;
            case R.id.action_show_list:
                // Same steps as the grid case, but with a LinearLayoutManager and the list row
                // layouts.
                showGrid = false;
                gridSettingKey = getResources().getString(R.string.pref_show_grid_key);
                GlobalUtils.setGridSetting(sharedPref,gridSettingKey,showGrid);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                videosRecyclerView.setLayoutManager(layoutManager);
                videosRecyclerView.setAdapter(videoAdapter);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            loadInterstitialAd();
                        }
                    });
                    mInterstitialAd.show();
                }
                break;
        }
        // Both handled cases still return the superclass result instead of true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner's lifecycle follows the activity: destroy here, pause and resume below.
        mAdView.destroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdView.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();

        // Only the first resume creates the interstitial. Later resumes keep it, and reloading
        // happens in the close listeners.
        if (mInterstitialAd == null) {
            loadInterstitialAd();
        }

    }

    /**
     * An inner class, so it writes the activity's videos and videoAdapter fields directly. As the
     * adapter's click listener, it also outlives the load.
     */
    public class LoadVideoDataTask extends AsyncTask<ArrayList<Video>,Void,ArrayList<Video>> implements OnItemClickTransitionListener {


        @Override
        public void onClick(int position, CardView sharedCard) {
            Intent startVideoActivityIntent = new Intent(VidActivity.this,VideoActivity.class);
            // The whole list and the tapped index are sent together, so VideoActivity can start at
            // that position within the same list.
            startVideoActivityIntent.putExtra(getString(R.string.videos_list),videos);
            startVideoActivityIntent.putExtra(getString(R.string.currennt_video_index),position);
            startActivity(startVideoActivityIntent);

        }

        @Override
        protected void onPreExecute() {
            loadingProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Video> doInBackground(ArrayList<Video>... params) {

            // Runs on the worker thread. It assigns the field as well as returning the list, and
            // onPostExecute reads the field rather than its parameter.
            videos = MediaStoreVideo.loadVideosFromCard(VidActivity.this);
            return videos;
        }

        @Override
        protected void onPostExecute(ArrayList<Video> o) {
            super.onPostExecute(o);
            // Runs on the main thread after the load, so the views can be touched here.
            loadingProgressBar.setVisibility(View.INVISIBLE);
            // Passes the task itself as the click listener.
            videoAdapter = new VideoAdapter(videos,this,VidActivity.this);
            videosRecyclerView.setAdapter(videoAdapter);

        }
    }

    @Override
    public void onBackPressed() {
        // When an ad has loaded, finishing waits until it is closed, and a new ad is requested
        // first. With no loaded ad, the activity finishes at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    loadInterstitialAd();
                    finish();
                }
            });
            mInterstitialAd.show();
        }else {
            finish();
        }
    }
}
