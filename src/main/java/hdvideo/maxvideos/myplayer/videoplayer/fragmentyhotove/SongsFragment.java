/*
 * Lists the songs returned by MediaStoreAudio.loadSongsFromCard in a RecyclerView and opens
 * PlaySongActivity on a tap. onCreateView sets up the view, reads the list-or-grid preference, and
 * starts an AsyncTask that loads the songs off the main thread while a progress bar shows, then
 * installs a SongAdapter. The same task serves as the adapter's click listener. It passes the
 * tapped index and the whole list, with a shared-element transition from the tapped card. Layout
 * switching and interstitial ads work as in PlaylistsFragment.
 */
package hdvideo.maxvideos.myplayer.videoplayer.fragmentyhotove;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.activity.MusicActivity;
import hdvideo.maxvideos.myplayer.videoplayer.activity.PlaySongActivity;
import hdvideo.maxvideos.myplayer.videoplayer.adaptery.SongAdapter;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickTransitionListener;
import hdvideo.maxvideos.myplayer.videoplayer.mediastore.MediaStoreAudio;
import hdvideo.maxvideos.myplayer.videoplayer.song.Song;
import hdvideo.maxvideos.myplayer.videoplayer.utils.GlobalUtils;

import java.util.ArrayList;

public class SongsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private  RecyclerView songsRecyclerView;
    private OnFragmentInteractionListener mListener;
    private ProgressBar loadingProgressBar;
    private String mParam1;
    private String mParam2;
    private SongAdapter songAdapter;
    /**
     * The load task fills this on its worker thread; onPostExecute and each click read it on the
     * main thread.
     */
    private ArrayList<Song> properSongsList = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    /**
     * False until onCreateView reads the preference; it uses the same key as PlaylistsFragment, so
     * either tab's menu changes the layout of both.
     */
    private boolean showGrid = false;


    public SongsFragment() {

    }

    public static SongsFragment newInstance(String param1, String param2) {
        SongsFragment fragment = new SongsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_songs, container, false);


        songsRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.rv_songs);
        // This promises that the RecyclerView's own size does not depend on its contents, so it
        // can skip re-measuring itself when the adapter changes.
        songsRecyclerView.setHasFixedSize(true);
        loadingProgressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        showGrid = sharedPreferences.getBoolean(getString(R.string.pref_show_grid_key), getResources().getBoolean(R.bool.pref_show_grid_default));
        GlobalUtils.setLayoutManager(getContext(), showGrid, songsRecyclerView);


        // Load song data
        LoadMediaDataTask loadMediaDataTask = new LoadMediaDataTask();
        // No inputs are needed, so an empty varargs array is passed; a new scan starts every time
        // the view is created.
        loadMediaDataTask.execute(new ArrayList[0]);
        return fragmentView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_song_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The choice is saved, a new layout manager is installed and the adapter is set again;
        // before the scan finishes, that adapter is still null.
        int id = item.getItemId();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        switch (id) {
            case R.id.action_show_list:

                showGrid = false;
                String key = getResources().getString(R.string.pref_show_grid_key);
                GlobalUtils.setGridSetting(preferences,key, showGrid);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                songsRecyclerView.setLayoutManager(linearLayoutManager);
                songsRecyclerView.setAdapter(songAdapter);

                // The interstitial is static and shared, so its listener is replaced before each
                // show; once the ad closes a new one is requested, unless this fragment is no
                // longer added.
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
                GlobalUtils.setGridSetting(preferences,key, showGrid);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), GlobalUtils.calculateNoOfColumns(getContext()));
                songsRecyclerView.setLayoutManager(gridLayoutManager);
                songsRecyclerView.setAdapter(songAdapter);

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

        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards to the host only if it implements the listener; otherwise the call does nothing.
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
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("RESUME ", "CALLED");

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs when the pager shows this tab; the preference is read again because
        // PlaylistsFragment's menu may have changed it.
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {

            // There is no context before attachment, so the hint is ignored then.
            if(getContext()!=null){
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                showGrid = sharedPreferences.getBoolean(getString(R.string.pref_show_grid_key), getResources().getBoolean(R.bool.pref_show_grid_default));
                GlobalUtils.setLayoutManager(getContext(), showGrid, songsRecyclerView);

                // The adapter is null until the scan's onPostExecute runs; otherwise it is set
                // again so the new layout manager lays out the rows.
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                    songsRecyclerView.setAdapter(songAdapter);

                }
            }

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Loads the songs in the background and then stays alive as the SongAdapter's click listener;
     * the ArrayList<Song> parameter type only serves execute, and doInBackground ignores it.
     */
    private class LoadMediaDataTask extends AsyncTask<ArrayList<Song>, Void, ArrayList<Song>> implements OnItemClickTransitionListener {

        // Taken on the main thread: the fragment may be detached before the scan runs.
        private final Context context = getContext().getApplicationContext();

        @Override
        protected void onPreExecute() {
            if (loadingProgressBar != null) {
                loadingProgressBar.setVisibility(View.VISIBLE);

            }
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Song> doInBackground(ArrayList<Song>... songs) {
            // Assigns the shared field from the worker thread; onPostExecute and onClick read it
            // afterwards on the main thread.
            properSongsList = MediaStoreAudio.loadSongsFromCard(context);

            return properSongsList;
        }

        @Override
        protected void onPostExecute(ArrayList<Song> songs) {
            super.onPostExecute(songs);
            // No view is left when the user left the tab or the screen during the scan.
            if (getView() == null) {
                return;
            }
            if (loadingProgressBar != null) {
                loadingProgressBar.setVisibility(View.INVISIBLE);

            }

            // properSongsList and the songs argument are the same list; passing this task makes
            // its onClick the handler for every row.
            songAdapter = new SongAdapter(properSongsList, this, getContext());

            songAdapter.notifyDataSetChanged();

            songsRecyclerView.setAdapter(songAdapter);
        }


        @Override
        public void onClick(final int position, final CardView cardView) {
            // Sends the tapped index together with the full list, so the index refers to a
            // position in that list. With an ad loaded, the launch waits until onAdClosed;
            // otherwise it happens at once.
            if (MusicActivity.mInterstitialAd.isLoaded()) {
                MusicActivity.mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The tab may have been detached while the ad was showing.
                        if (!isAdded()) {
                            return;
                        }
                        MusicActivity.loadInterstitialAd(getActivity().getApplicationContext());
                        Intent intent = new Intent(getContext(), PlaySongActivity.class);
                        String transitionName = getString(R.string.transitionName);
                        String key = getString(R.string.current_song_index);
                        intent.putExtra(key, position);
                        intent.putParcelableArrayListExtra(getString(R.string.songs_list), properSongsList);
                        // The launch animates from the tapped card under the name from the
                        // transitionName string resource.
                        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), cardView, transitionName);
                        startActivity(intent, optionsCompat.toBundle());

                    }
                });
                MusicActivity.mInterstitialAd.show();

            }

            else {
                Intent intent = new Intent(getContext(), PlaySongActivity.class);
                String transitionName = getString(R.string.transitionName);
                String key = getString(R.string.current_song_index);
                intent.putExtra(key, position);
                intent.putParcelableArrayListExtra(getString(R.string.songs_list), properSongsList);
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), cardView, transitionName);
                startActivity(intent, optionsCompat.toBundle());
            }


        }


    }
}
