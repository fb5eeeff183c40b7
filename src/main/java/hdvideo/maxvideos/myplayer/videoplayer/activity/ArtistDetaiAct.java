/*
 * Lists an artist's songs passed in the launching Intent, lets the menu switch between list and
 * grid layouts and saves that choice, and starts PlaySongActivity with a shared-card transition
 * when a song is tapped. Unlike AlbumDetailAct, the interstitial is tied to song taps and the back
 * key. When an ad is loaded, the player opens or the activity finishes only after the ad closes.
 * onResume creates the first interstitial and each close handler loads a new one, so the field is
 * set before any tap. The banner is created in code and follows pause, resume and destroy.
 */
package hdvideo.maxvideos.myplayer.videoplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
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

public class ArtistDetaiAct extends AppCompatActivity implements OnItemClickTransitionListener {

    private RecyclerView songsRecyclerView;
    private SongAdapter songAdapter;
    /**
     * Empty by default so a launch without the list extra shows zero rows; also the list handed to
     * the player on every tap.
     */
    private ArrayList<Song> retrievedSongsList = new ArrayList<Song>();
    private AlbumFragment.OnFragmentInteractionListener mListener;
    /**
     * True selects a grid layout, false a single-column list, matching the stored preference.
     */
    private boolean showGrid;
    private AdView mAdView;
    /**
     * Null until the first onResume calls loadInterstitialAd; taps and the back key come later, so
     * they always find an instance.
     */
    InterstitialAd mInterstitialAd=null ;

    /**
     * Each call replaces the previous instance and starts an asynchronous load; isLoaded stays
     * false until it completes.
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

        setContentView(R.layout.fragment_artist_detail);

        songsRecyclerView = (RecyclerView) findViewById(R.id.rv_songs);


        // This setting improves performance because it doesn't have to check and
        // adapt to changes in content size.
        songsRecyclerView.setHasFixedSize(true);


        Context context = getApplicationContext();
        // The support PreferenceManager reads the same default preferences file that the framework
        // PreferenceManager writes in onOptionsItemSelected, so the two stay in step.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value wins; the boolean resource is used only when the key has never been
        // written.
        showGrid = sharedPrefs.getBoolean(getString(R.string.pref_show_grid_key),
                getResources().getBoolean(R.bool.pref_show_grid_default));

        // The layout manager is chosen before the adapter is attached so the first layout already
        // follows the saved choice.
        GlobalUtils.setLayoutManager(context, showGrid, songsRecyclerView);

        Bundle extras = getIntent().getExtras();
        String listKey = getString(R.string.songs_list);
        if(extras != null) {
            if(extras.containsKey(listKey)) {
                // Taken only when the key exists; otherwise the list stays empty rather than null.
                retrievedSongsList = extras.getParcelableArrayList(listKey);
            }
        }

        songAdapter = new SongAdapter(retrievedSongsList, this, getApplicationContext());
        songsRecyclerView.setAdapter(songAdapter);




//        Quản cáo banner

        RelativeLayout ad = (RelativeLayout)findViewById(R.id.adView);


        // The banner is created in code and placed in the RelativeLayout with id adView.
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner));


        ad.addView(mAdView);

        // Requests from the listed test device are served as test ads; all other devices get
        // normal ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("721FE92A53F19DD6DE13A73B360667D1")
                .build();
        mAdView.loadAd(adRequest);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(final int position, final CardView songCardView) {


        // With a loaded ad, the player opens only from onAdClosed; without one, the else branch
        // opens it at once, so each tap opens the player exactly once.
        if (mInterstitialAd.isLoaded()) {

            // Setting the listener on every tap replaces the previous one, so it always carries
            // this tap's position and card.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Starts the next ad load before navigating, so a later tap can show an ad
                    // again.
                    loadInterstitialAd();
                    Intent playSongIntent = new Intent(getApplicationContext(), PlaySongActivity.class);
                    String transitionKey = getString(R.string.transitionName);
                    String songPositionKey = getString(R.string.current_song_index);
                    String retrievedSongKey = getString(R.string.songs_list);

                    playSongIntent.putExtra(songPositionKey,position);
                    playSongIntent.putParcelableArrayListExtra(retrievedSongKey, retrievedSongsList);

                    ActivityOptionsCompat activityOptionsCompat =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(ArtistDetaiAct.this, songCardView, transitionKey);
                    startActivity(playSongIntent, activityOptionsCompat.toBundle() );

                }
            });
            mInterstitialAd.show();
        }
        else{
            Intent playSongIntent = new Intent(getApplicationContext(), PlaySongActivity.class);
            String transitionKey = getString(R.string.transitionName);
            String songPositionKey = getString(R.string.current_song_index);
            String retrievedSongKey = getString(R.string.songs_list);

            playSongIntent.putExtra(songPositionKey,position);
            playSongIntent.putParcelableArrayListExtra(retrievedSongKey, retrievedSongsList);

            ActivityOptionsCompat activityOptionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, songCardView, transitionKey);
            startActivity(playSongIntent, activityOptionsCompat.toBundle() );
        }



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

        // The framework PreferenceManager resolves to the same default preferences file as the
        // support one used in onCreate.
        SharedPreferences sharedPrefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        switch (id) {
            //noinspection SimplifiableIfStatement
            case R.id.action_show_list:
                showGrid = false;
                String listKey = getResources().getString(R.string.pref_show_grid_key);

                // Saves the choice under the key onCreate reads, so reopening this screen starts
                // as a list.
                GlobalUtils.setGridSetting(sharedPrefs, listKey, showGrid);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                songsRecyclerView.setLayoutManager(layoutManager);

                // The same adapter and list are kept; only the layout manager is swapped.
                songsRecyclerView.setAdapter(songAdapter);
                break;
            case R.id.action_show_grid:
                showGrid = true;
                listKey = getResources().getString(R.string.pref_show_grid_key);

                GlobalUtils.setGridSetting(sharedPrefs, listKey, showGrid);

                // The column count is computed by GlobalUtils.calculateNoOfColumns from the
                // application context.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),
                        GlobalUtils.calculateNoOfColumns(getApplicationContext()));
                songsRecyclerView.setLayoutManager(gridLayoutManager);

                songsRecyclerView.setAdapter(songAdapter);
                break;
        }

        // Returns super's result for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the banner that onCreate always creates.
        mAdView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the banner while the activity is off screen; onResume restarts it.
        mAdView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();
        // Only the first resume creates an ad; afterwards each close handler keeps the field
        // filled.
        if (mInterstitialAd == null) {
            loadInterstitialAd();
        }

    }

    @Override
    public void onBackPressed() {


        // Calls finish instead of super.onBackPressed: a loaded ad delays closing until it is
        // dismissed, and with no loaded ad the activity closes immediately.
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
}
