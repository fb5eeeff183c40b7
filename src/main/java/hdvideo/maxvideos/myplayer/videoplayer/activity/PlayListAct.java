/*
 * Shows a playlist's songs in a RecyclerView with a saved list-or-grid layout and opens
 * PlaySongActivity when a song is tapped. onCreate shows any song list passed in the Intent. Each
 * onResume then queries PlaylistDatabase's content URI through a LoaderManager loader. When the
 * cursor arrives, the list is rebuilt from its rows and a new adapter is swapped in. From then on,
 * taps go to the callbacks object's onClick, which adds a shared-card transition, rather than the
 * activity's own. retrievedSongsList feeds both click handlers and is replaced by each query
 * result.
 */
package hdvideo.maxvideos.myplayer.videoplayer.activity;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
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

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.adaptery.SongAdapter;
import hdvideo.maxvideos.myplayer.videoplayer.fragmentyhotove.PlaylistsFragment;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickTransitionListener;
import hdvideo.maxvideos.myplayer.videoplayer.playlist.PlaylistDatabase;
import hdvideo.maxvideos.myplayer.videoplayer.song.Song;
import hdvideo.maxvideos.myplayer.videoplayer.utils.GlobalUtils;

import java.util.ArrayList;

public class PlayListAct extends AppCompatActivity implements OnItemClickTransitionListener {

    private RecyclerView songsRecyclerView;
    private SongAdapter songAdapter;
    private ArrayList<Song> retrievedSongsList = new ArrayList<Song>();
    private PlaylistsFragment.OnFragmentInteractionListener mListener;
    private boolean showGrid;
    /**
     * Loader id under which the playlist query is registered; loadFavoritePlaylistSongs looks it
     * up to tell a first load from a repeat.
     */
    private int SONGS_FAVORITES_GET_LOADER = 27;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_playlist_detail);

        songsRecyclerView = (RecyclerView) findViewById(R.id.rv_songs);

        // This setting improves performance because it doesn't have to check and
        // adapt to changes in content size.
        songsRecyclerView.setHasFixedSize(true);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        showGrid = sharedPrefs.getBoolean(getApplicationContext().getString(R.string.pref_show_grid_key),
                getApplicationContext().getResources().getBoolean(R.bool.pref_show_grid_default));

        GlobalUtils.setLayoutManager(getApplicationContext(), showGrid, songsRecyclerView);

        Bundle extras = getIntent().getExtras();
        String listKey = getString(R.string.songs_list);
        if(extras!= null){
            if(extras.containsKey(listKey)){
                retrievedSongsList = extras.getParcelableArrayList(listKey);
                // The adapter is created only when the list extra is present.
                songAdapter = new SongAdapter(retrievedSongsList, this, getApplicationContext());
            }

        }
        // With no list extra, songAdapter is still null here, so the view has no adapter until the
        // first query result arrives.
        songsRecyclerView.setAdapter(songAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_song_fragment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        SharedPreferences sharedPrefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        switch (id) {
            //noinspection SimplifiableIfStatement
            case R.id.action_show_list:
                showGrid = false;
                String listKey = getResources().getString(R.string.pref_show_grid_key);

                // Shares the preference key used by the other song screens, so the choice carries
                // over to them.
                GlobalUtils.setGridSetting(sharedPrefs, listKey, showGrid);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                songsRecyclerView.setLayoutManager(layoutManager);

                // Reattaches whichever adapter is current: the one from onCreate or the one built
                // from the last query.
                songsRecyclerView.setAdapter(songAdapter);
                break;
            case R.id.action_show_grid:
                showGrid = true;
                listKey = getResources().getString(R.string.pref_show_grid_key);

                GlobalUtils.setGridSetting(sharedPrefs, listKey, showGrid);

                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),
                        GlobalUtils.calculateNoOfColumns(getApplicationContext()));
                songsRecyclerView.setLayoutManager(gridLayoutManager);

                songsRecyclerView.setAdapter(songAdapter);
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(int position, CardView songCardView) {
        Intent playSongIntent = new Intent(getApplicationContext(), PlaySongActivity.class);
        String songPositionKey = getString(R.string.current_song_index);
        String retrievedSongKey = getString(R.string.songs_list);

        playSongIntent.putExtra(songPositionKey,position);
        playSongIntent.putParcelableArrayListExtra(retrievedSongKey, retrievedSongsList);
        startActivity(playSongIntent);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen reads the playlist table again.
        loadFavoritePlaylistSongs();
    }

    private void loadFavoritePlaylistSongs() {
        LoaderManager loaderManager = getLoaderManager();
        // Returns null until initLoader has registered this id once.
        Loader<Cursor> songsGetLoader = loaderManager.getLoader(SONGS_FAVORITES_GET_LOADER);

        if(songsGetLoader == null) {
            // First run registers the loader; later resumes use restartLoader, which runs the
            // query again.
            loaderManager.initLoader(SONGS_FAVORITES_GET_LOADER, null, new GetFavouritePlaylistSongsCallbackQuery());
        }
        else {
            // Each call passes a new callbacks object with an empty localSongList, so a fresh
            // query never appends to an earlier result.
            loaderManager.restartLoader(SONGS_FAVORITES_GET_LOADER, null, new GetFavouritePlaylistSongsCallbackQuery() );
        }
    }

    /**
     * Combines the loader callbacks and a click listener in one object; its fields hold the cursor
     * and songs of a single load cycle.
     */
    private class GetFavouritePlaylistSongsCallbackQuery implements LoaderManager.LoaderCallbacks<Cursor>, OnItemClickTransitionListener {

        /**
         * Last cursor delivered, shared with the anonymous loader: onStartLoading redelivers it,
         * and onReset closes it.
         */
        Cursor mPlaylistSongsData = null;
        /**
         * Filled row by row in onLoadFinished, then becomes the activity's list and the new
         * adapter's data.
         */
        ArrayList<Song> localSongList = new ArrayList<Song>();
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new AsyncTaskLoader<Cursor>(getApplicationContext()) {

                @Override
                protected void onStartLoading() {
                    // A cached cursor is delivered immediately without querying again; otherwise
                    // forceLoad runs loadInBackground on a worker thread.
                    if (mPlaylistSongsData != null) {
                        deliverResult(mPlaylistSongsData);
                    } else {
                        forceLoad();
                    }
                }

                @Override
                public Cursor loadInBackground() {
                    try {
                        // A null projection returns all columns, with no selection and rows
                        // ordered by the songname column.
                        return getContext().getContentResolver().query(PlaylistDatabase.PlaylistEntry.CONTENT_URI,
                                null,
                                null,
                                null,
                                "songname");
                    } catch (Exception e) {
                        // Any failure becomes a null result instead of crashing the worker thread.
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public void deliverResult(Cursor data) {
                    // Caches the cursor before passing it on, so the next onStartLoading can reuse
                    // it.
                    mPlaylistSongsData = data;
                    super.deliverResult(data);
                }

                @Override
                public void onCanceled(Cursor data) {
                    // A result that arrives after cancellation is never used, so its cursor is
                    // closed here.
                    if (data != null) {
                        data.close();
                    }
                }

                @Override
                protected void onReset() {
                    // The loader is reset when a resume restarts it or the activity is destroyed.
                    if (mPlaylistSongsData != null) {
                        mPlaylistSongsData.close();
                        mPlaylistSongsData = null;
                    }
                }
            };
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The loader yields no cursor when the query failed
            while (data != null && data.moveToNext()) {
                // Columns are read by name, in the order the Song constructor expects: id, name,
                // path, artist, album.
                String songId = data.getString(data.getColumnIndex("songId"));
                String songName = data.getString(data.getColumnIndex("songname"));
                String songPath = data.getString(data.getColumnIndex("path"));
                String songArtist = data.getString(data.getColumnIndex("artist"));
                String songAlbum = data.getString(data.getColumnIndex("album"));

                // For example, a cursor with three rows adds three Songs in songname order, and
                // adapter positions 0 to 2 map to them.
                localSongList.add(new Song(songId, songName, songPath, songArtist, songAlbum));
            }
            // No adapter exists yet when the activity was opened without a song list
            if (songAdapter != null) {
                songAdapter.notifyDataSetChanged();
            }
            // Here this is the callbacks object, so taps on the new adapter go to its onClick
            // below, not the activity's.
            songAdapter = new SongAdapter(localSongList, this, getApplicationContext());
            songsRecyclerView.setAdapter(songAdapter);
            // Points the activity's list at the rows just shown, so both click handlers index the
            // same songs the adapter displays.
            retrievedSongsList = localSongList;
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        /**
         * Replaces the activity's onClick once a query result is displayed, adding the shared-card
         * scene transition.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(int position, CardView songCardView) {
            Intent playSongIntent = new Intent(getApplicationContext(), PlaySongActivity.class);
            String transitionKey = getString(R.string.transitionName);
            String songPositionKey = getString(R.string.current_song_index);
            String retrievedSongKey = getString(R.string.songs_list);

            playSongIntent.putExtra(songPositionKey,position);
            // retrievedSongsList was set to this load's rows in onLoadFinished, so the position
            // refers to the song that was tapped.
            playSongIntent.putParcelableArrayListExtra(retrievedSongKey, retrievedSongsList);

            ActivityOptionsCompat activityOptionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(PlayListAct.this, songCardView, transitionKey);
            startActivity(playSongIntent, activityOptionsCompat.toBundle() );
        }
    }
}
