package hdvideo.maxvideos.myplayer.videoplayer.interfacy;

import android.support.v7.widget.CardView;

/**
 * Receives the adapter position of a tapped item with its card, the shared element of the
 * transition to the next screen.
 */
public interface OnItemClickTransitionListener {

    void onClick(int position, CardView cardView);
}
