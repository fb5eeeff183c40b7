/*
 * Binds a list of Album objects to RecyclerView rows. Each row shows the album name, its song
 * count followed by a suffix from GlobalUtils, and the name's first character as a background
 * letter. The grid or list row layout is picked from the shared grid preference each time a view
 * holder is created. A tap reports the row's adapter position to the OnItemClickListener given to
 * the constructor.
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
import hdvideo.maxvideos.myplayer.videoplayer.album.Album;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickListener;
import hdvideo.maxvideos.myplayer.videoplayer.utils.GlobalUtils;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private ArrayList<Album> albumList;
    private Context mContext;
    private OnItemClickListener itemClickListener;


    public AlbumAdapter(ArrayList<Album> albumList, Context mContext, OnItemClickListener itemClickListener) {
        this.albumList = albumList;
        this.mContext = mContext;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context, not the parent's.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        boolean shouldAttachToParentImmediately = false;

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Read on every view holder creation, so a changed preference affects only holders created
        // after it. Recycled holders keep the layout they were inflated with.
        boolean showGrid = sharedPreferences.getBoolean(mContext.getString(R.string.pref_show_grid_key),mContext.getResources().getBoolean(R.bool.pref_show_grid_default));

        View view;
        if (showGrid)
        {
            // Attach is false because RecyclerView adds the row view itself.
            view = inflater.inflate(R.layout.list_song_album_grid_item,parent,shouldAttachToParentImmediately);

        }else {
            view = inflater.inflate(R.layout.list_song_album_item,parent,shouldAttachToParentImmediately);
        }

        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {

        String albumName = albumList.get(position).getAlbumName();
        // The count is the size of the album's song list, so an album with an empty list shows 0.
        int amountOfSongs = albumList.get(position).getSongsList().size();
        holder.songAlbumNameTextView.setText(albumName);

        // The digits are joined directly to the suffix. For example, 12 songs gives "12" followed
        // by whatever GlobalUtils returns for 12, with no separator added here.
        String finalAmountOfSongs = String.valueOf(amountOfSongs) + GlobalUtils.getProperAmountOfSongsString(mContext,amountOfSongs);

        holder.songAmountTextView.setText(finalAmountOfSongs);
        // An empty name has no initial, so the letter is cleared, else a recycled card would keep
        // the previous album's.
        if (!albumName.isEmpty())
        {
            // Takes one UTF-16 character, so a name such as "Abbey Road" gives "A".
            holder.songBackgroundTextView.setText(albumName.substring(0,1));

        }
        else {
            holder.songBackgroundTextView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView songAlbumNameTextView;
        private TextView songAmountTextView;
        private TextView songBackgroundTextView;


        public AlbumViewHolder(View itemView) {
            super(itemView);
            songAlbumNameTextView = (TextView)itemView.findViewById(R.id.tv_song_album_name);
            songAmountTextView = (TextView)itemView.findViewById(R.id.tv_song_amount);
            songBackgroundTextView = (TextView)itemView.findViewById(R.id.tv_album_background);
            // Centers the single letter both ways inside its background view.
            songBackgroundTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is passed on unchecked, so the listener receives whatever
            // getAdapterPosition reports, including RecyclerView.NO_POSITION while a row has no
            // position.
            int adapterPosition = getAdapterPosition();
            itemClickListener.onClick(adapterPosition);
        }
    }
}
