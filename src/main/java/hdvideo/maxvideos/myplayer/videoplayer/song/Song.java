/*
 * Holds one song's id, name, file path, artist and album as strings and carries it between screens
 * as a Parcelable. writeToParcel writes the five strings in field order, and the Parcel
 * constructor reads them back through the public constructor in that same order, so the two must
 * change together. The getters only hand the fields back and never change them.
 */
package hdvideo.maxvideos.myplayer.videoplayer.song;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the media store or of the playlists table. Parcelable for intents, and plain fields
 * for Gson in StorageUtil.
 */
public class Song implements Parcelable {
    private String id;
    private String name;
    private String filePath;
    private String artist;
    private String album;

    public Song(String id, String name, String filePath, String artist, String album) {
        this.id = id;
        this.name = name;
        this.filePath = filePath;
        this.artist = artist;
        this.album = album;
    }

    protected Song(Parcel in) {
        // Java evaluates arguments left to right, so the five reads fill id, name, filePath,
        // artist and album in the order writeToParcel wrote them. Reordering either side would
        // swap fields without any error.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(filePath);
        dest.writeString(artist);
        dest.writeString(album);
    }
}
