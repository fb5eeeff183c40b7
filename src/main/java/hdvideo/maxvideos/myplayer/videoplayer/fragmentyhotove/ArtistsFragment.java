/*
 * Lists the device's artists. onCreateView applies the saved list or grid layout and starts
 * LoadMediaDataTask. In the background the task scans the media store and groups the songs by
 * artist. It then installs an ArtistAdapter with itself as the click listener. Menu choices save
 * the list or grid setting and apply it again. Both menu choices and item taps pass through
 * showInterstitialAd, which uses the static ad object of MusicActivity.
 */
package hdvideo.maxvideos.myplayer.videoplayer.fragmentyhotove;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.activity.ArtistDetaiAct;
import hdvideo.maxvideos.myplayer.videoplayer.activity.MusicActivity;
import hdvideo.maxvideos.myplayer.videoplayer.adaptery.ArtistAdapter;
import hdvideo.maxvideos.myplayer.videoplayer.artist.Artist;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickListener;
import hdvideo.maxvideos.myplayer.videoplayer.mediastore.MediaStoreAudio;
import hdvideo.maxvideos.myplayer.videoplayer.song.Song;
import hdvideo.maxvideos.myplayer.videoplayer.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

//ARTISTS fragment

/**
 * One card per artist, sorted by name, with its song count; a tap opens ArtistDetaiAct with that
 * artist's songs.
 */
public class ArtistsFragment extends Fragment {

    /**
     * Null until the task finishes. applyGridSetting sets it anyway, so the list stays empty until
     * then.
     */
    private ArtistAdapter artistAdapter;
    /**
     * Replaced as a whole by the task's result; click positions index into it.
     */
    private ArrayList<Artist> artistList = new ArrayList<>();
    private RecyclerView artistRecyclerView;
    private ProgressBar loadingProgressBar;
    private boolean showGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View artistsFragmentView = inflater.inflate(R.layout.fragment_artists, container, false);
        artistRecyclerView = (RecyclerView) artistsFragmentView.findViewById(R.id.rv_artists);
        artistRecyclerView.setHasFixedSize(true);
        loadingProgressBar = (ProgressBar) artistsFragmentView.findViewById(R.id.progressBar);
        // Runs before loading so the layout manager exists when the adapter arrives.
        applyGridSetting();
        new LoadMediaDataTask().execute();
        return artistsFragmentView;
    }

    private void applyGridSetting() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        showGrid = sharedPreferences.getBoolean(getString(R.string.pref_show_grid_key),
                getResources().getBoolean(R.bool.pref_show_grid_default));
        GlobalUtils.setLayoutManager(getContext(), showGrid, artistRecyclerView);
        // Sets the adapter again after the layout manager changes, so the items lay out anew.
        artistRecyclerView.setAdapter(artistAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_song_fragment, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Both items take one path; the value saved is whether grid was chosen.
        if (id == R.id.action_show_list || id == R.id.action_show_grid) {
            GlobalUtils.setGridSetting(PreferenceManager.getDefaultSharedPreferences(getContext()),
                    getString(R.string.pref_show_grid_key), id == R.id.action_show_grid);
            applyGridSetting();
            // With null the ad may show, but nothing runs after it.
            showInterstitialAd(null);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Follows a list/grid switch made on another tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may set the hint before the fragment is attached, when there is no context to
        // read preferences with.
        if (isVisibleToUser && getContext() != null) {
            applyGridSetting();
        }
    }

    /**
     * Groups the songs by artist off the main thread; songs with no artist are left out. The task
     * is also the adapter's click listener, so positions index artistList.
     */
    private class LoadMediaDataTask extends AsyncTask<Void, Void, ArrayList<Artist>> implements OnItemClickListener {

        // Taken on the main thread: the fragment may be detached before the scan runs.
        private final Context context = getContext().getApplicationContext();

        @Override
        protected void onPreExecute() {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Artist> doInBackground(Void... voids) {
            // TreeMap keeps the artists in String order, which is case-sensitive: "Zed" sorts
            // before "abba". Within each artist, songs keep the scan's title order.
            TreeMap<String, ArrayList<Song>> songsByArtist = new TreeMap<>();
            for (Song song : MediaStoreAudio.loadSongsFromCard(context)) {
                if (song.getArtist() != null) {
                    // An artist's list is created on that artist's first song.
                    if (!songsByArtist.containsKey(song.getArtist())) {
                        songsByArtist.put(song.getArtist(), new ArrayList<Song>());
                    }
                    songsByArtist.get(song.getArtist()).add(song);
                }
            }
            ArrayList<Artist> artists = new ArrayList<>();
            for (Map.Entry<String, ArrayList<Song>> entry : songsByArtist.entrySet()) {
                artists.add(new Artist(entry.getKey(), entry.getValue()));
            }
            return artists;
        }

        @Override
        protected void onPostExecute(ArrayList<Artist> artists) {
            // No view is left when the user left the tab or the screen during the scan.
            if (getView() == null) {
                return;
            }
            // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
            loadingProgressBar.setVisibility(View.INVISIBLE);
            artistList = artists;
            // The task itself is the click listener, so clicks resolve against the list this run
            // produced.
            artistAdapter = new ArtistAdapter(getContext(), this, artistList);
            artistRecyclerView.setAdapter(artistAdapter);
        }

        @Override
        public void onClick(final int position) {
            // When an ad is ready, the artist screen opens only after the ad closes.
            showInterstitialAd(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), ArtistDetaiAct.class);
                    intent.putParcelableArrayListExtra(getString(R.string.songs_list),
                            artistList.get(position).getSongsList());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the shared interstitial when it is ready and runs next once it closes, or at once when
     * no ad is ready. Closing the ad starts loading the next one.
     */
    private void showInterstitialAd(final Runnable next) {
        // Relies on MusicActivity having loaded an ad, which its onCreate does before the tabs are
        // built.
        if (MusicActivity.mInterstitialAd.isLoaded()) {
            // The listener is set again on each show, so the closure runs this call's next and not
            // an earlier one.
            MusicActivity.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The tab may have been detached while the ad was showing.
                    if (!isAdded()) {
                        return;
                    }
                    // The shown ad is replaced by a new one so that the next action has one to
                    // show.
                    MusicActivity.loadInterstitialAd(getActivity().getApplicationContext());
                    if (next != null) {
                        next.run();
                    }
                }
            });
            MusicActivity.mInterstitialAd.show();
        } else if (next != null) {
            next.run();
        }
    }
}
