package hdvideo.maxvideos.myplayer.videoplayer.interfacy;

/**
 * Receives the adapter position of a tapped item.
 */
public interface OnItemClickListener {

    void onClick(int position);
}
