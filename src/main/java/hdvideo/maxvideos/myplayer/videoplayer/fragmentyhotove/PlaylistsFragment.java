/*
 * Shows the favourites playlist in a RecyclerView and opens it in PlayListAct when tapped. On each
 * resume, a LoaderManager loader queries the playlist content provider off the main thread. Its
 * callbacks object turns the cursor into Song objects, wraps them in one Playlist, and installs a
 * new PlaylistAdapter whose clicks come back to that same callbacks object. The list-or-grid
 * choice is a shared preference: it is read when the view is made and whenever the tab becomes
 * visible, and the options menu writes it. Menu actions and taps first show the interstitial held
 * statically by MusicActivity when one is loaded, and ask for a fresh one once it closes.
 */
package hdvideo.maxvideos.myplayer.videoplayer.fragmentyhotove;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.activity.MusicActivity;
import hdvideo.maxvideos.myplayer.videoplayer.activity.PlayListAct;
import hdvideo.maxvideos.myplayer.videoplayer.adaptery.PlaylistAdapter;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickListener;
import hdvideo.maxvideos.myplayer.videoplayer.playlist.Playlist;
import hdvideo.maxvideos.myplayer.videoplayer.playlist.PlaylistDatabase;
import hdvideo.maxvideos.myplayer.videoplayer.song.Song;
import hdvideo.maxvideos.myplayer.videoplayer.utils.GlobalUtils;

import java.util.ArrayList;

public class PlaylistsFragment extends Fragment implements OnItemClickListener {


    /**
     * Argument keys: newInstance stores the two strings under them and onCreate reads them back,
     * so the values survive the fragment being re-created from its arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Host activity, set in onAttach only when it implements OnFragmentInteractionListener and
     * cleared in onDetach, so it is null outside attachment or for other hosts.
     */
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    private RecyclerView playlistsRecyclerView;
    /**
     * Null until the first load finishes; the menu handlers and setUserVisibleHint set it on the
     * RecyclerView again after changing the layout manager.
     */
    private PlaylistAdapter playlistAdapter;

    /**
     * Favourites playlist built by the latest finished load; the click handler sends its songs to
     * PlayListAct.
     */
    private Playlist playlist;
    /**
     * ID of the favourites loader within this fragment's LoaderManager; loadFavoritePlaylistSongs
     * uses it to tell a first load from a repeat.
     */
    private int SONGS_FAVORITES_GET_LOADER = 26;
    private SharedPreferences sharedPreferences;
    /**
     * True for a grid, false for a list; it mirrors the shared preference under
     * pref_show_grid_key, which SongsFragment reads and writes too.
     */
    private boolean showGrid;

    public PlaylistsFragment() {
    }
    /**
     * Arguments go in a Bundle rather than constructor fields because the framework re-creates
     * fragments through the empty constructor and then restores the arguments.
     */
    public static PlaylistsFragment newInstance(String param1, String param2) {
        PlaylistsFragment fragment = new PlaylistsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment and its menu items
        // never reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_playlists, container, false);
        playlistsRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.rv_playlists);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The stored choice wins; the bool resource supplies the value before any choice has been
        // saved, and GlobalUtils picks the layout manager from it.
        showGrid = sharedPreferences.getBoolean(getContext().getString(R.string.pref_show_grid_key), getContext().getResources().getBoolean(R.bool.pref_show_grid_default));
        GlobalUtils.setLayoutManager(getContext(), showGrid, playlistsRecyclerView);
        return fragmentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView has found the RecyclerView, which onLoadFinished sets the
        // adapter on. Querying again on each resume makes changes made on other screens show up.
        loadFavoritePlaylistSongs();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_song_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches save the choice, install a new layout manager and set the adapter again so
        // the rows are laid out by it; any other item only reaches the superclass, whose result is
        // returned in every case.
        int id = item.getItemId();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        switch (id) {
            case R.id.action_show_list:

                showGrid = false;
                String key = getResources().getString(R.string.pref_show_grid_key);
                GlobalUtils.setGridSetting(preferences,key, showGrid);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                playlistsRecyclerView.setLayoutManager(linearLayoutManager);
                playlistsRecyclerView.setAdapter(playlistAdapter);
                // The interstitial is a static shared with other screens, so its listener is
                // replaced before each show; after the ad closes another is requested, unless the
                // fragment has been detached in the meantime, when getActivity would be null.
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
                GlobalUtils.setGridSetting(preferences, key, showGrid);
                // The column count comes from GlobalUtils for the current context.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), GlobalUtils.calculateNoOfColumns(getContext()));
                playlistsRecyclerView.setLayoutManager(gridLayoutManager);
                playlistsRecyclerView.setAdapter(playlistAdapter);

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
    public void onClick(int position) {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager calls this when the tab becomes visible; the preference is read again because
        // the other tab's menu may have switched between list and grid meanwhile.
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {

            // getContext is null before the fragment is attached, as when the hint is set before
            // the pager adds it, so nothing is touched then.
            if(getContext()!=null){
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                showGrid = sharedPreferences.getBoolean(getString(R.string.pref_show_grid_key), getResources().getBoolean(R.bool.pref_show_grid_default));
                GlobalUtils.setLayoutManager(getContext(), showGrid, playlistsRecyclerView);

                // Setting the adapter again makes the newly chosen layout manager lay out the
                // existing rows; before the first load there is no adapter to restore.
                if (playlistAdapter != null) {
                    playlistAdapter.notifyDataSetChanged();
                    playlistsRecyclerView.setAdapter(playlistAdapter);

                }
            }

        }
    }

    /**
     * initLoader starts the loader the first time; once it exists, restartLoader discards it and
     * queries again, so rows added on other screens appear. Each call passes a new callbacks
     * object, so its song list and cached cursor begin empty.
     */
    private void loadFavoritePlaylistSongs() {
        LoaderManager loaderManager = getLoaderManager();
        Loader<Cursor> loader = loaderManager.getLoader(SONGS_FAVORITES_GET_LOADER);
        if (loader == null) {
            loaderManager.initLoader(SONGS_FAVORITES_GET_LOADER, null, new GetFavouritePlaylistSongsCallbackQuery());
        } else {
            loaderManager.restartLoader(SONGS_FAVORITES_GET_LOADER, null, new GetFavouritePlaylistSongsCallbackQuery());
        }
    }


    /**
     * Loader callbacks and click listener in one object: the cursor cache and song list live here,
     * and the adapter built in onLoadFinished sends taps back to onClick below.
     */
    private class GetFavouritePlaylistSongsCallbackQuery implements LoaderManager.LoaderCallbacks<Cursor>, OnItemClickListener {
        /**
         * Cursor last delivered, kept so a new loading phase can hand it back without another
         * query; onReset closes it.
         */
        Cursor mPlaylistSongsData = null;
        ArrayList<Song> localSongList = new ArrayList<>();


        @Override
        public Loader<Cursor> onCreateLoader(int id, final Bundle args) {

            return new AsyncTaskLoader<Cursor>(getContext()) {

                @Override
                protected void onStartLoading() {
                    // Hands over the cached cursor at once if there is one; otherwise forceLoad
                    // runs loadInBackground on a worker thread.
                    if (mPlaylistSongsData != null) {
                        deliverResult(mPlaylistSongsData);
                    } else {
                        forceLoad();
                    }
                }

                @Override
                public Cursor loadInBackground() {
                    // Fetches every column of every row, sorted by songname ascending; any
                    // exception is printed and yields a null cursor, which onLoadFinished treats
                    // as an empty list.
                    try {
                        return getContext().getContentResolver().query(
                                PlaylistDatabase.PlaylistEntry.CONTENT_URI,
                                null,
                                null,
                                null,
                                "songname"
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public void deliverResult(Cursor data) {
                    // The cursor is cached before it is passed on, so onStartLoading and onReset
                    // can see it.
                    mPlaylistSongsData = data;
                    super.deliverResult(data);
                }

                @Override
                public void onCanceled(Cursor data) {
                    // A result for a cancelled load is never delivered, so its cursor is closed
                    // here.
                    if (data != null) {
                        data.close();
                    }
                }

                @Override
                protected void onReset() {
                    // The loader is reset when it is restarted or its fragment is destroyed.
                    if (mPlaylistSongsData != null) {
                        mPlaylistSongsData.close();
                        mPlaylistSongsData = null;
                    }
                }
            };

        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Columns are looked up by name, and each row becomes one Song in provider order. The
            // loader yields no cursor when the query failed.
            while (data != null && data.moveToNext()) {
                String songId = data.getString(data.getColumnIndex("songId"));
                String songName = data.getString(data.getColumnIndex("songname"));
                String path = data.getString(data.getColumnIndex("path"));
                String artist = data.getString(data.getColumnIndex("artist"));
                String album = data.getString(data.getColumnIndex("album"));
                // Example: a cursor with three rows leaves three Songs in localSongList, in the
                // order the query returned them.
                localSongList.add(new Song(songId, songName, path, artist, album));
            }

            // The playlist name comes from a string resource; PlaylistAdapter gets this callbacks
            // object as its click listener.
            playlist = new Playlist(getString(R.string.playlist_favourite), localSongList);
            playlistAdapter = new PlaylistAdapter(playlist, this,getContext());
            playlistsRecyclerView.setAdapter(playlistAdapter);

        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        @Override
        public void onClick(int position) {
            // Opens PlayListAct with the whole favourites list whatever the position. With an ad
            // loaded, the activity starts only from onAdClosed, after the user dismisses the ad;
            // otherwise it starts at once.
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
                        Intent mIntent = new Intent(getActivity(), PlayListAct.class);


                        Bundle bundle = new Bundle();


                        // The key is a string resource, so the receiving activity needs the same
                        // resource to read the list; putParcelableArrayList requires Song to be
                        // Parcelable.
                        String listKey = getString(R.string.songs_list);
                        ArrayList<Song> songs = playlist.getSongs();
                        bundle.putParcelableArrayList(listKey, songs);
                        mIntent.putExtras(bundle);

                        startActivity(mIntent);
                    }
                });
                MusicActivity.mInterstitialAd.show();

            }

            else {

                Intent mIntent = new Intent(getActivity(), PlayListAct.class);


                Bundle bundle = new Bundle();


                String listKey = getString(R.string.songs_list);
                ArrayList<Song> songs = playlist.getSongs();
                bundle.putParcelableArrayList(listKey, songs);
                mIntent.putExtras(bundle);

                startActivity(mIntent);



            }

        }
    }
}
