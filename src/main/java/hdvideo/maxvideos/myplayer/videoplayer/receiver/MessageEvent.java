/*
 * Carries a broadcast action string to EventBus subscribers, plus repeat and shuffle flags that
 * MediaServiceReceiver sets for those two actions; both flags stay false unless set.
 */
package hdvideo.maxvideos.myplayer.videoplayer.receiver;

public class MessageEvent {

    public MessageEvent(String message) {
        this.message = message;
    }

    public final String message;
    private boolean isRepeating;
    private boolean isShuffling;

    public void setRepeating(boolean repeating) {
        isRepeating = repeating;
    }

    public void setShuffling(boolean shuffling) {
        isShuffling = shuffling;
    }

    public boolean getIsRepeating() {
        return isRepeating;
    }

    public boolean getIsShuffling() {
        return isShuffling;
    }
}
