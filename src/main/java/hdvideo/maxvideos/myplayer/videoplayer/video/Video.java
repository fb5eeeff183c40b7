package hdvideo.maxvideos.myplayer.videoplayer.video;

import java.io.Serializable;

/**
 * One video of the media store. Serializable, since the list travels to VideoActivity in an intent.
 */
public class Video implements Serializable {
    private String name;
    private String filePath;

    public Video(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }
}
