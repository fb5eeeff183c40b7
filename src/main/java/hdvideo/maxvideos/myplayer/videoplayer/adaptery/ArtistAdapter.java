/*
 * Binds a list of Artist objects to RecyclerView rows. Each row shows the artist name, the number
 * of songs in that artist's list with a GlobalUtils suffix, and the name's first character in a
 * centered background view. onCreateViewHolder picks the grid or list row layout from the shared
 * grid preference. Row taps go through the view holder to the OnItemClickListener as an adapter
 * position.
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
import hdvideo.maxvideos.myplayer.videoplayer.artist.Artist;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickListener;
import hdvideo.maxvideos.myplayer.videoplayer.utils.GlobalUtils;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> {

    private ArrayList<Artist> artistList;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    /**
     * The arguments come in a different order from AlbumAdapter: context, listener, list.
     */
    public ArtistAdapter(Context mContext,OnItemClickListener clickListener,ArrayList<Artist> artistList) {

        this.artistList = artistList;
        this.onItemClickListener = clickListener;
        this.mContext = mContext;
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        boolean shouldAttachToParentImmediately = false;

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Looked up for each new view holder; the default comes from the boolean resource when the
        // key was never saved.
        boolean showGrid = sharedPreferences.getBoolean(mContext.getString(R.string.pref_show_grid_key),mContext.getResources().getBoolean(R.bool.pref_show_grid_default));

        View view;
        if (showGrid)
        {
            view = inflater.inflate(R.layout.list_song_artist_grid_item,parent,shouldAttachToParentImmediately);

        }else {
            // Inflated unattached, because RecyclerView adds the view to the parent itself.
            view = inflater.inflate(R.layout.list_song_artist_item,parent,shouldAttachToParentImmediately);
        }

        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        String artist = artistList.get(position).getArtistName();
        // An artist with an empty song list shows 0 as the count.
        int amountOfSongs = artistList.get(position).getSongsList().size();
        holder.artistNameTextView.setText(artist);
        // Integer plus String concatenation. For example, 5 songs gives "5" directly followed by
        // the suffix GlobalUtils returns for 5.
        String finalAmountOfSongs = amountOfSongs + GlobalUtils.getProperAmountOfSongsString(mContext,amountOfSongs);
        holder.amountOfSongsWithinTextView.setText(finalAmountOfSongs);

        // For an empty name the background letter is cleared, else a recycled row would keep the
        // previous artist's. Only a non-empty name gets its first character shown.
        if (!artist.isEmpty()) {

        // Only the first UTF-16 character is shown, for example "M" for "Miles".
        holder.songBackgroundTextView.setText(artist.substring(0, 1));

        }
        else {
            holder.songBackgroundTextView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return artistList.size();
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        private TextView artistNameTextView;
        private TextView amountOfSongsWithinTextView;
        private TextView songBackgroundTextView;

        public ArtistViewHolder(View itemView) {
            super(itemView);

            artistNameTextView = (TextView)itemView.findViewById(R.id.tv_song_artist_name);
            amountOfSongsWithinTextView = (TextView)itemView.findViewById(R.id.tv_song_amount);

            // The whole row is clickable, not only the text views.
            itemView.setOnClickListener(this);

            songBackgroundTextView = (TextView)itemView.findViewById(R.id.tv_artist_background);
            songBackgroundTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        }

        @Override
        public void onClick(View v) {
            // Forwards the current adapter position without checking it. That position can be
            // RecyclerView.NO_POSITION while the row has none.
            int adapterPosition = getAdapterPosition();
            onItemClickListener.onClick(adapterPosition);
        }
    }
}
