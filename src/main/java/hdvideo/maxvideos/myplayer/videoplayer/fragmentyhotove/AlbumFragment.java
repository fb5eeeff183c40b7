/*
 * Shows the device's albums in a RecyclerView, as a grid or a list chosen by a shared preference.
 * Each time the view is built, a background task reads songs through MediaStoreAudio and turns
 * their album names into Album objects. It collapses duplicates by name, sorts them and gives each
 * its matching songs, then hands the list to a new AlbumAdapter on the main thread. Tapping an
 * album opens AlbumDetailAct with that album's songs, and the task object itself is the click
 * listener. The options menu switches layout and saves the choice; both that and album taps may
 * first show the interstitial ad that MusicActivity holds statically.
 */
package hdvideo.maxvideos.myplayer.videoplayer.fragmentyhotove;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import hdvideo.maxvideos.myplayer.videoplayer.activity.AlbumDetailAct;
import hdvideo.maxvideos.myplayer.videoplayer.activity.MusicActivity;
import hdvideo.maxvideos.myplayer.videoplayer.adaptery.AlbumAdapter;
import hdvideo.maxvideos.myplayer.videoplayer.album.Album;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickListener;
import hdvideo.maxvideos.myplayer.videoplayer.mediastore.MediaStoreAudio;
import hdvideo.maxvideos.myplayer.videoplayer.song.Song;
import hdvideo.maxvideos.myplayer.videoplayer.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

//ALBUMY fragment


public class AlbumFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;


    private AlbumAdapter albumAdapter;
    /**
     * Swapped for the task's finished list in onPostExecute; the click handler indexes this list,
     * which is the same list the adapter shows.
     */
    private ArrayList<Album> albumList = new ArrayList<>();
    private RecyclerView albumRecyclerView;
    private ProgressBar loadingProgressBar;
    private SharedPreferences sharedPreferences;
    /**
     * Mirrors the saved layout preference and is read again in onCreateView and whenever the tab
     * becomes visible.
     */
    private boolean showGrid;

    public AlbumFragment() {

    }

    public static AlbumFragment newInstance(String param1, String param2) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not called for this fragment and the list and
        // grid items do not appear.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View albumsFragmentView = inflater.inflate(R.layout.fragment_album, container, false);
        albumRecyclerView = (RecyclerView) albumsFragmentView.findViewById(R.id.rv_albums);
        // Tells the RecyclerView that item changes do not alter its own size, which lets it skip
        // some layout passes.
        albumRecyclerView.setHasFixedSize(true);
        loadingProgressBar = (ProgressBar) albumsFragmentView.findViewById(R.id.progressBar);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        showGrid = sharedPreferences.getBoolean(getString(R.string.pref_show_grid_key),
                getResources().getBoolean(R.bool.pref_show_grid_default));
        // Applies the saved grid or list choice before any data arrives, so the first adapter
        // appears in the right layout.
        GlobalUtils.setLayoutManager(getContext(), showGrid, albumRecyclerView);

        // A new load runs every time the view is recreated. Each load builds its own album list,
        // so reruns do not duplicate albums.
        LoadMediaDataTask loadMediaDataTask = new LoadMediaDataTask();
        loadMediaDataTask.execute();
        return albumsFragmentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_song_fragment, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Each item saves the choice under the same key the readers use, installs a new layout
        // manager and reattaches the current adapter so its rows are rebound for the new layout;
        // albumAdapter is still null if the scan has not finished.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        switch (id) {
            case R.id.action_show_list:
                showGrid = false;
                String key = getResources().getString(R.string.pref_show_grid_key);
                GlobalUtils.setGridSetting(sharedPreferences, key, showGrid);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                albumRecyclerView.setLayoutManager(linearLayoutManager);
                albumRecyclerView.setAdapter(albumAdapter);
                // The shared ad is shown only if it is already loaded; its close listener reloads
                // it for next time, and the isAdded check keeps getActivity from being called once
                // the fragment has left its activity.
                if (MusicActivity.mInterstitialAd.isLoaded()) {
                    MusicActivity.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (!isAdded()) {
                                return;
                            }
                            MusicActivity.loadInterstitialAd(getActivity().getApplicationContext());
                        }
                    });
                    MusicActivity.mInterstitialAd.show();
                }
                break;
            case R.id.action_show_grid:
                showGrid = true;
                key = getResources().getString(R.string.pref_show_grid_key);
                GlobalUtils.setGridSetting(sharedPreferences, key, showGrid);
                // The column count comes from GlobalUtils for the current screen; otherwise the
                // grid branch mirrors the list branch above.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), GlobalUtils.calculateNoOfColumns(getContext()));
                albumRecyclerView.setLayoutManager(gridLayoutManager);
                albumRecyclerView.setAdapter(albumAdapter);
                if (MusicActivity.mInterstitialAd.isLoaded()) {
                    MusicActivity.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (!isAdded()) {
                                return;
                            }
                            MusicActivity.loadInterstitialAd(getActivity().getApplicationContext());
                        }
                    });
                    MusicActivity.mInterstitialAd.show();
                }
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Scans off the main thread and also serves as the click listener for the adapter it builds,
     * so taps index the fragment's albumList.
     */
    private class LoadMediaDataTask extends AsyncTask<ArrayList<Song>, Void, ArrayList<Song>> implements OnItemClickListener {

        // Taken on the main thread: the fragment may be detached before the scan runs.
        private final Context context = getContext().getApplicationContext();
        // Filled off the main thread, apart from albumList, which an earlier adapter may still be
        // showing, and handed over in onPostExecute.
        private final ArrayList<Album> loadedAlbums = new ArrayList<>();

        protected void onPreExecute() {
            // Shown while the scan runs, and hidden again only when the results arrive while a
            // view still exists.
            loadingProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Song> doInBackground(ArrayList<Song>... arrayLists) {
            // Each song adds one Album for its non-null album name, so duplicates are expected
            // here; songs with a null album end up in no album.
            ArrayList<Song> properSongsList = MediaStoreAudio.loadSongsFromCard(context);
            for (int i = 0; i < properSongsList.size(); i++) {
                String albumName = properSongsList.get(i).getAlbum();
                if (albumName != null) {
                    loadedAlbums.add(new Album(albumName, null));
                }
            }

            // Album equality is by name, so the set keeps one entry per name in an arbitrary
            // order, which the sort below settles. Example: songs with albums B, A, B and null
            // give [B, A, B], then {A, B}, then [A, B] after sorting.
            HashSet<Album> albumHashSet = new HashSet<>();
            albumHashSet.addAll(loadedAlbums);
            loadedAlbums.clear();
            loadedAlbums.addAll(albumHashSet);

            //sort arrayList
            if (loadedAlbums.size() > 0) {
                // String.compareTo orders by character code, so capitals come first: "Zoo" sorts
                // before "abc".
                Collections.sort(loadedAlbums, new Comparator<Album>() {
                    @Override
                    public int compare(Album album, Album otherAlbum) {
                        return album.getAlbumName().compareTo(otherAlbum.getAlbumName());
                    }
                });
            }

            //setting each album with it's corresponding songs list
            for (int i = 0; i < loadedAlbums.size(); i++) {
                // Every song is checked against every album, so the work grows with albums times
                // songs; in the example, A gets one song and B gets two, kept in scan order.
                String thisAlbum = loadedAlbums.get(i).getAlbumName();
                ArrayList<Song> songListForSpecificAlbum = new ArrayList<>();

                for (int y = 0; y < (properSongsList.size()); y++) {

                    String matchAlbum = properSongsList.get(y).getAlbum();

                    // thisAlbum is never null here, so a song with a null album simply fails the
                    // match.
                    if (thisAlbum.equals(matchAlbum)) {
                        songListForSpecificAlbum.add(properSongsList.get(y));
                    }
                }
                loadedAlbums.get(i).setSongsList(songListForSpecificAlbum);
            }
            // onPostExecute ignores this result beyond super. The adapter reads loadedAlbums,
            // handed over as albumList, instead.
            return properSongsList;
        }

        protected void onPostExecute(ArrayList<Song> result) {
            super.onPostExecute(result);
            // No view is left when the user left the tab or the screen during the scan.
            if (getView() == null) {
                return;
            }
            loadingProgressBar.setVisibility(View.INVISIBLE);
            albumList = loadedAlbums;
            // Each run builds a new adapter with this task as its click listener, so taps reach
            // the task whose list is on screen.
            albumAdapter = new AlbumAdapter(albumList, getContext(), this);
            albumRecyclerView.setAdapter(albumAdapter);
        }

        @Override
        public void onClick(final int position) {

            // When the ad is ready, the detail screen opens only after the ad closes; otherwise it
            // opens at once with the same extras.
            if (MusicActivity.mInterstitialAd.isLoaded()) {
                // setAdListener replaces whatever listener the shared ad had, so the last screen
                // to set one decides what happens on close.
                MusicActivity.mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The tab may have been detached while the ad was showing.
                        if (!isAdded()) {
                            return;
                        }
                        MusicActivity.loadInterstitialAd(getActivity().getApplicationContext());
                        //Activity album detail and all songs on this album as songList
                        Intent intent = new Intent(getActivity(), AlbumDetailAct.class);
                        Bundle argsBundle = new Bundle();
                        // The songs go under the songs_list string resource as the key, and
                        // position indexes albumList as it stands when the ad closes.
                        argsBundle.putParcelableArrayList(getString(R.string.songs_list),
                                albumList.get(position).getSongsList());
                        intent.putExtras(argsBundle);
                        startActivity(intent);
                    }
                });
                MusicActivity.mInterstitialAd.show();
            }
            else {
                Intent intent = new Intent(getActivity(), AlbumDetailAct.class);
                Bundle argsBundle = new Bundle();
                argsBundle.putParcelableArrayList(getString(R.string.songs_list),
                        albumList.get(position).getSongsList());
                intent.putExtras(argsBundle);
                startActivity(intent);
            }

        }
    }

    /**
     * Does nothing unless a host that implements the listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to a host it has left.
        mListener = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager calls this as tabs come and go, sometimes before the fragment is attached,
        // which is why getContext is checked.
        super.setUserVisibleHint(isVisibleToUser);
        //Make sure that we are currently visible
        if (isVisibleToUser) {

            if (getContext() != null) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                // The preference is read again because it can change while this tab is hidden; the
                // layout is then reapplied and the adapter reattached so the existing rows are
                // rebound to match.
                showGrid = sharedPreferences.getBoolean(getString(R.string.pref_show_grid_key),
                        getResources().getBoolean(R.bool.pref_show_grid_default));
                GlobalUtils.setLayoutManager(getContext(), showGrid, albumRecyclerView);
                if (albumAdapter != null) {
                    albumAdapter.notifyDataSetChanged();
                    albumRecyclerView.setAdapter(albumAdapter);
                }
            }


        }
    }

/**
 * Implemented by a host activity that wants Uris from onButtonPressed; onAttach stores it only
 * when the attaching context implements it.
 */
public interface OnFragmentInteractionListener {

    void onFragmentInteraction(Uri uri);
}
}
