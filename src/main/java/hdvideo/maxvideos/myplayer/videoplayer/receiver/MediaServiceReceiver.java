/*
 * Turns player-control broadcasts into MessageEvent posts on the default EventBus, so subscribers
 * there can react without registering a receiver of their own. The incoming action string is
 * reused unchanged as the event's message, so subscribers compare against the same action
 * constants. Only the repeat and shuffle actions carry extra data: a boolean is copied from the
 * intent into the event. An action that matches no branch posts nothing.
 */
package hdvideo.maxvideos.myplayer.videoplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hdvideo.maxvideos.myplayer.videoplayer.R;

import org.greenrobot.eventbus.EventBus;

public class MediaServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        // The action is tested in two separate if/else chains, but every constant differs, so a
        // broadcast matches at most one branch and posts at most one event.
        if (intent.getAction().equals("hdvideo.maxvideos.myplayer.videoplayer.ACTION_PLAY")) {

            EventBus.getDefault().post(new MessageEvent("hdvideo.maxvideos.myplayer.videoplayer.ACTION_PLAY"));
        } else if (intent.getAction().equals("hdvideo.maxvideos.myplayer.videoplayer.ACTION_PAUSE")) {

            EventBus.getDefault().post(new MessageEvent("hdvideo.maxvideos.myplayer.videoplayer.ACTION_PAUSE"));

        } else if (intent.getAction().equals("hdvideo.maxvideos.myplayer.videoplayer.ACTION_SEEKTO")) {

            // For seek only the action is forwarded; no position extra is read from the intent
            // here.
            EventBus.getDefault().post(new MessageEvent("hdvideo.maxvideos.myplayer.videoplayer.ACTION_SEEKTO"));

        }


        if (intent.getAction().equals("hdvideo.maxvideos.myplayer.videoplayer.ACTION_CONTINUE")) {

            EventBus.getDefault().post(new MessageEvent("hdvideo.maxvideos.myplayer.videoplayer.ACTION_CONTINUE"));

        } else if (intent.getAction().equals("hdvideo.maxvideos.myplayer.videoplayer.ACTION_NEXT_TITLE_ALBUM")) {

            EventBus.getDefault()
                    .post(new MessageEvent("hdvideo.maxvideos.myplayer.videoplayer.ACTION_NEXT_TITLE_ALBUM"));

        } else if (intent.getAction().equals("hdvideo.maxvideos.myplayer.videoplayer.ACTION_PREVIOUS_TITLE_ALBUM")) {

            EventBus.getDefault()
                    .post(new MessageEvent("hdvideo.maxvideos.myplayer.videoplayer.ACTION_PREVIOUS_TITLE_ALBUM"));

        } else if (intent.getAction().equals("hdvideo.maxvideos.myplayer.videoplayer.ACTION_REPEAT")) {

            MessageEvent messageEvent = new MessageEvent("hdvideo.maxvideos.myplayer.videoplayer.ACTION_REPEAT");
            // The extra's key is a string resource, so the sender must use the same resource. A
            // missing extra reads as false.
            boolean isRepeating = intent.getBooleanExtra(context.getString(R.string.is_repeating), false);
            messageEvent.setRepeating(isRepeating);
            EventBus.getDefault().post(messageEvent);

        } else if (intent.getAction().equals("hdvideo.maxvideos.myplayer.videoplayer.ACTION_SHUFFLE")) {

            MessageEvent messageEvent = new MessageEvent("hdvideo.maxvideos.myplayer.videoplayer.ACTION_SHUFFLE");
            boolean isShuffling = intent.getBooleanExtra(context.getString(R.string.is_shuffling), false);
            messageEvent.setShuffling(isShuffling);
            EventBus.getDefault().post(messageEvent);

        }
    }
}
