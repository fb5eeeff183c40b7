/*
 * Binds a list of Song objects to RecyclerView rows. Each row shows the name, the artist, and
 * cover art read from the song's file through SongHelper. When no art is found, an unknown_artist
 * image with a "?" is shown instead. The grid or list row layout follows the shared grid
 * preference each time a view holder is created. A tap sends both the adapter position and the
 * row's CardView to the OnItemClickTransitionListener.
 */
package hdvideo.maxvideos.myplayer.videoplayer.adaptery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickTransitionListener;
import hdvideo.maxvideos.myplayer.videoplayer.song.Song;
import hdvideo.maxvideos.myplayer.videoplayer.song.SongHelper;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {

    /**
     * The initial empty list is replaced by the list passed to the constructor.
     */
    private ArrayList<Song> songsList = new ArrayList<>();
    private OnItemClickTransitionListener mClickListener;
    
    private Context mContext;
    /**
     * Built once per adapter from the given context and used on every bind to fetch cover art.
     */
    private SongHelper songHelper;


    public SongAdapter(ArrayList<Song> songsList, OnItemClickTransitionListener clickTransitionListener, Context context) {
        this.songsList = songsList;
        this.mClickListener = clickTransitionListener;
        mContext = context;
        songHelper = new SongHelper(mContext);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater uses the parent's context, while the preference and resources below come
        // from the stored context.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean shouldAttachToParentImmediately = false;

        // determine if grid or linear layout option was chosen
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean showGrid = sharedPreferences.getBoolean(mContext.getString(R.string.pref_show_grid_key),mContext.getResources().getBoolean(R.bool.pref_show_grid_default));

        View view;
        if (showGrid)
        {
            view = inflater.inflate(R.layout.list_song_grid_item,parent,shouldAttachToParentImmediately);

        }else {
            // Inflated unattached; RecyclerView adds the row to the parent.
            view = inflater.inflate(R.layout.list_song_item,parent,shouldAttachToParentImmediately);
        }

        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        holder.songNameTextView.setText(songsList.get(position).getName());
        holder.songArtistTextView.setText(songsList.get(position).getArtist());

        // The art is fetched again on each bind, on the thread that binds rows, using the song's
        // file path.
        Bitmap bitmap = songHelper.getArt(songsList.get(position).getFilePath());
        if(bitmap!=null)
        {
            Drawable draw = new BitmapDrawable(mContext.getResources(),bitmap);
            // Both branches set the background and the text, so a recycled row never keeps the
            // previous song's art or "?".
            holder.songBackgroundTextView.setText("");
            holder.songBackgroundTextView.setBackground(draw);
        }
        else
        {
            // The fallback image is decoded from resources again on each bind that finds no art.
            Drawable draw = new BitmapDrawable(mContext.getResources(),BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.unknown_artist));
            holder.songBackgroundTextView.setBackground(draw);
            holder.songBackgroundTextView.setText("?");
        }
    }

    @Override
    public int getItemCount() {
        return songsList.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private TextView songNameTextView;
        private TextView songArtistTextView;
        private TextView songBackgroundTextView;
        private CardView cardView;

        public SongViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView)itemView.findViewById(R.id.card_song);
            songNameTextView = (TextView) itemView.findViewById(R.id.tv_song_name);
            songArtistTextView = (TextView) itemView.findViewById(R.id.tv_song_artist);
            songBackgroundTextView = (TextView) itemView.findViewById(R.id.tv_song_background);
            // Centers the "?" placeholder over the background image.
            songBackgroundTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // The card is passed with the position so the listener can use this row's view, for
            // example to start a shared-element transition.
            mClickListener.onClick(adapterPosition,cardView);
        }
    }
}
