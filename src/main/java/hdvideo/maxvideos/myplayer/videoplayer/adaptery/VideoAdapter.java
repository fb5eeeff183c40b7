/*
 * Binds a list of Video items to RecyclerView cards, showing each video's name and loading a
 * thumbnail from its file path in the background with Glide. Whether rows use the grid or the list
 * layout is read from the shared preference when each holder is created. Each holder remembers its
 * pending thumbnail load so that a rebind can cancel it. A tap on a card reports the adapter
 * position and the card view to the listener passed in.
 */
package hdvideo.maxvideos.myplayer.videoplayer.adaptery;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.interfacy.OnItemClickTransitionListener;
import hdvideo.maxvideos.myplayer.videoplayer.video.Video;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * This empty list is replaced by the constructor's argument, which is kept by reference, so
     * later changes the caller makes to that list show up here once the adapter is notified.
     */
    private ArrayList<Video> videosList = new ArrayList<>();
    private Context mContext;
    private OnItemClickTransitionListener onItemClickListener;

    public VideoAdapter(ArrayList<Video> videosList, OnItemClickTransitionListener onItemClickListener, Context mContext) {
        this.videosList = videosList;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        final boolean shouldAttachToRoot = false;
        View videoView;
        // The preference is read only when a holder is created, so holders already made keep the
        // layout they were inflated with until the RecyclerView creates new ones.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean showGrid = sharedPreferences.getBoolean(mContext.getString(R.string.pref_show_grid_key),
                mContext.getResources().getBoolean(R.bool.pref_show_grid_default));
        if (showGrid) {
            videoView = layoutInflater.inflate(R.layout.list_video_grid_item, parent, shouldAttachToRoot);
        }
        else {
            videoView = layoutInflater.inflate(R.layout.list_video_item, parent, shouldAttachToRoot);
        }

        return new VideoViewHolder(videoView);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {


        String videoName = videosList.get(position).getName();
        holder.videoNameTextView.setText(videoName);
        // The path is turned into a file URI so that Glide can load the thumbnail from local
        // storage.
        String filePath = videosList.get(position).getFilePath();

        File file = new File(filePath);
        Uri imageUri = Uri.fromFile(file);

        holder.videoBackgroundImageView.layout(0,0,0,0);


        // Loads the file at filePath as a bitmap and sets it as the view's background, not as its
        // image source. The load is asynchronous, so the bitmap arrives after binding has
        // returned. The load the holder started for an earlier video is cleared first, so it
        // cannot set that video's thumbnail on this card.
        if (holder.thumbnailTarget != null) {
            Glide.clear(holder.thumbnailTarget);
        }
        holder.thumbnailTarget = Glide.with(mContext)
                .load(imageUri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A delivered bitmap becomes the background; the else branch puts the
                        // bundled unknown_artist image there instead, decoding it afresh on each
                        // such call.
                        if (resource != null) {
                            Drawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), resource);
                            holder.videoBackgroundImageView.setBackground(bitmapDrawable);

                        } else {
                            Drawable bitmapDrawable = new BitmapDrawable(mContext.getResources(),
                                    BitmapFactory.decodeResource(mContext.getResources(), R.drawable.unknown_artist));
                            holder.videoBackgroundImageView.setBackground(bitmapDrawable);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView videoNameTextView;
        private ImageView videoBackgroundImageView;
        private CardView cardView;
        /**
         * The Glide target for the video last bound to this holder; it is null until the first
         * bind, then cleared and replaced on every rebind.
         */
        private SimpleTarget<Bitmap> thumbnailTarget;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cardView= (CardView) itemView.findViewById(R.id.card_video);
            videoNameTextView = (TextView) itemView.findViewById(R.id.tv_video_name);
            videoBackgroundImageView = (ImageView) itemView.findViewById(R.id.iv_video_background);

            // The whole row is clickable, not only the card, and the holder itself handles the
            // tap.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The position is read at tap time rather than captured at bind time, so it still
            // matches after items above it move; the card view is passed along so the listener can
            // act on that view.
            int position = getAdapterPosition();
            onItemClickListener.onClick(position,cardView);

        }
    }
}
