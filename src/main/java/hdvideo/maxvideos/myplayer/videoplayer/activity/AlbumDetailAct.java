/*
 * Shows one album's songs, passed in the launching Intent, in a RecyclerView whose list-or-grid
 * layout comes from a shared preference, and opens PlaySongActivity when a song is tapped.
 * onCreate builds the list and a banner ad. onResume loads an interstitial on first use, and the
 * menu's layout switch and the back key show it when it is ready. Each interstitial's close
 * handler loads a new one, so once onResume has run mInterstitialAd stays non-null for the menu
 * and back handlers. The banner follows the activity's pause, resume and destroy callbacks.
 */
package hdvideo.maxvideos.myplayer.videoplayer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.adaptery.SongAdapter;
import hdvideo.maxvideos.myplayer.videoplayer.fragmentyhotove.AlbumFragment;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickTransitionListener;
import hdvideo.maxvideos.myplayer.videoplayer.song.Song;
import hdvideo.maxvideos.myplayer.videoplayer.utils.GlobalUtils;

import java.util.ArrayList;

public class AlbumDetailAct extends AppCompatActivity implements OnItemClickTransitionListener {

    private RecyclerView songsRecyclerView;
    private SongAdapter songAdapter;
    /**
     * Starts empty so the adapter has zero rows when no list arrives; onCreate replaces it with
     * the list from the extras, and onClick passes it whole to the player.
     */
    private ArrayList<Song> retrievedSongsList = new ArrayList<Song>();
    private AlbumFragment.OnFragmentInteractionListener mListener;
    /**
     * Mirrors the stored preference: true lays songs out as a grid, false as a single-column list.
     */
    private boolean showGrid;
    private AdView mAdView;
    /**
     * Assigned only in loadInterstitialAd, which first runs from onResume; onResume always
     * precedes user input, so the menu and back handlers never see null.
     */
    InterstitialAd mInterstitialAd = null;

    /**
     * Builds a new interstitial and starts an asynchronous load; callers check isLoaded before
     * showing, so an ad still loading is simply skipped.
     */
    private void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_album_detail);

        songsRecyclerView = (RecyclerView) findViewById(R.id.rv_songs);


        // This setting improves performance because it doesn't have to check and
        // adapt to changes in content size.
        songsRecyclerView.setHasFixedSize(true);


        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The saved choice wins; the resource default applies only while the key has never been
        // written.
        showGrid = sharedPrefs.getBoolean(getString(R.string.pref_show_grid_key),
                getResources().getBoolean(R.bool.pref_show_grid_default));

        // Choosing the layout manager before the adapter is attached makes the first render match
        // the saved choice.
        GlobalUtils.setLayoutManager(getApplicationContext(), showGrid, songsRecyclerView);

        Bundle extras = getIntent().getExtras();
        String listKey = getString(R.string.songs_list);
        if (extras != null) {
            if (extras.containsKey(listKey)) {
                // Replaces the empty default only when the key is present; with no extras or no
                // key the list stays empty rather than null.
                retrievedSongsList = extras.getParcelableArrayList(listKey);
            }
        }

        songAdapter = new SongAdapter(retrievedSongsList, this, getApplicationContext());
        songsRecyclerView.setAdapter(songAdapter);

//        Quản cáo banner

        RelativeLayout ad = (RelativeLayout) findViewById(R.id.adView);


        // The banner is built in code and added to the RelativeLayout with id adView, so the
        // layout supplies only the container.
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner));


        ad.addView(mAdView);

        // addTestDevice marks requests from that one device as test requests; other devices
        // receive normal ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("721FE92A53F19DD6DE13A73B360667D1")
                .build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_song_fragment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        switch (id) {
            //noinspection SimplifiableIfStatement
            case R.id.action_show_list:
                showGrid = false;
                String listKey = getResources().getString(R.string.pref_show_grid_key);

                // Writes under the same key onCreate reads, so the next screen that reads this key
                // opens as a list.
                GlobalUtils.setGridSetting(sharedPrefs, listKey, showGrid);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                songsRecyclerView.setLayoutManager(layoutManager);

                // The adapter and its list stay the same; only the layout manager changes.
                songsRecyclerView.setAdapter(songAdapter);

                //        qc full

                if (mInterstitialAd.isLoaded()) {

                    // The listener is attached just before show so that closing the ad starts
                    // loading the next one; if no ad is ready, the layout still switches, just
                    // without an ad.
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
            case R.id.action_show_grid:
                showGrid = true;
                listKey = getResources().getString(R.string.pref_show_grid_key);

                GlobalUtils.setGridSetting(sharedPrefs, listKey, showGrid);

                // The column count comes from GlobalUtils.calculateNoOfColumns, given the
                // application context.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),
                        GlobalUtils.calculateNoOfColumns(getApplicationContext()));
                songsRecyclerView.setLayoutManager(gridLayoutManager);

                songsRecyclerView.setAdapter(songAdapter);

                //        qc full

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

        // Both handled cases fall through to super, so the return value comes from
        // AppCompatActivity rather than a fixed true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the banner that onCreate always creates before any other callback can run.
        mAdView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the banner while the activity is off screen; onResume resumes it.
        mAdView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();
        // Only the first resume creates an interstitial; later resumes keep whatever instance the
        // close handlers have reloaded.
        if (mInterstitialAd == null) {
            loadInterstitialAd();
        }

    }

    @Override
    public void onBackPressed() {

        //        qc full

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
        }
        else {
            finish();
        }

    }

    /**
     * Sends the tapped position and the full list so the player gets every song plus where to
     * start; the tapped card, tagged with the transition name, is the shared element of the scene
     * animation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(int position, CardView songCardView) {
        Intent playSongIntent = new Intent(getApplicationContext(), PlaySongActivity.class);
        String transitionKey = getString(R.string.transitionName);
        String songPositionKey = getString(R.string.current_song_index);
        String retrievedSongKey = getString(R.string.songs_list);

        playSongIntent.putExtra(songPositionKey, position);
        playSongIntent.putParcelableArrayListExtra(retrievedSongKey, retrievedSongsList);

        ActivityOptionsCompat activityOptionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, songCardView, transitionKey);
        startActivity(playSongIntent, activityOptionsCompat.toBundle());
    }
}
