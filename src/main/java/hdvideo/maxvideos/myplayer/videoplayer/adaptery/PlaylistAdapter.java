/*
 * Displays one Playlist as a single RecyclerView row: its name, its song count with a suffix from
 * GlobalUtils, and the name's first character as a background letter. The row layout, grid or
 * list, follows the shared grid preference read in onCreateViewHolder. A tap reports the adapter
 * position to the OnItemClickListener.
 */
package hdvideo.maxvideos.myplayer.videoplayer.adaptery;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickListener;
import hdvideo.maxvideos.myplayer.videoplayer.playlist.Playlist;
import hdvideo.maxvideos.myplayer.videoplayer.utils.GlobalUtils;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    /**
     * A single playlist, not a list. Every bind reads from this one object whatever the position.
     */
    private Playlist playlist;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public PlaylistAdapter(Playlist playlist, OnItemClickListener clickListener, Context context) {
        this.playlist = playlist;
        this.onItemClickListener = clickListener;
        this.context = context;
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        boolean shouldAttachToParentImmediately = false;


        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Read for each new view holder, using the resource default when nothing is stored.
        boolean showGrid = sharedPreferences.getBoolean(context.getString(R.string.pref_show_grid_key),context.getResources().getBoolean(R.bool.pref_show_grid_default));

        View view;
        if (showGrid)
        {
            view = inflater.inflate(R.layout.list_playlist_grid_item,parent,shouldAttachToParentImmediately);

        }else {
            // Not attached at inflation; RecyclerView attaches the row itself.
            view = inflater.inflate(R.layout.list_playlist_item,parent,shouldAttachToParentImmediately);
        }

        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {

        // The position argument is not used; the row always shows this one playlist.
        String playlistName = playlist.getPlaylistName();
        holder.playlistNameTextView.setText(playlistName);

        int amountOfPlaylistSongs = playlist.getSongs().size();

        // For example, a playlist of 7 songs gives "7" followed directly by the suffix GlobalUtils
        // returns for 7.
        String finalAmountOfSongs = String.valueOf(amountOfPlaylistSongs) + GlobalUtils.getProperAmountOfSongsString(context,amountOfPlaylistSongs);

        holder.playlistSongAmountTextView.setText(finalAmountOfSongs);

        // With an empty name, the background text is left as it was.
        if (!playlistName.isEmpty())
        {
            holder.playlistBackgroundTextView.setText(playlistName.substring(0,1));
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, for this single playlist, even when it has no songs.
        return 1;
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        private TextView playlistNameTextView;
        private TextView playlistSongAmountTextView;
        private TextView playlistBackgroundTextView;

        public PlaylistViewHolder(View itemView) {
            super(itemView);

            playlistNameTextView = (TextView)itemView.findViewById(R.id.tv_playlist_name);
            playlistSongAmountTextView = (TextView)itemView.findViewById(R.id.tv_song_amount);
            playlistBackgroundTextView = (TextView)itemView.findViewById(R.id.tv_playlist_background);
            // Centers the letter inside its background view.
            playlistBackgroundTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Because there is one row, the listener normally receives 0, or
            // RecyclerView.NO_POSITION while the row has no position.
            int adapterPosition = getAdapterPosition();
            onItemClickListener.onClick(adapterPosition);
        }
    }
}
