/*
 * Holds an album name and the songs found under it. Two albums are equal when their names are
 * equal, whatever their song lists, so a HashSet collapses one entry per song into one entry per
 * album name.
 */
package hdvideo.maxvideos.myplayer.videoplayer.album;

import hdvideo.maxvideos.myplayer.videoplayer.song.Song;

import java.util.ArrayList;

public class Album {
    private String albumName;
    private ArrayList<Song> songsList;


    public Album(String albumName, ArrayList<Song> songsList) {
        this.albumName = albumName;
        this.songsList = songsList;

    }

    public String getAlbumName() {
        return albumName;
    }


    public ArrayList<Song> getSongsList() {
        return songsList;
    }

    public void setSongsList(ArrayList<Song> songsList) {
        this.songsList = songsList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Album) {
            Album album = (Album) obj;
            // This throws on a null name, as does hashCode; AlbumFragment only builds albums from
            // non-null names.
            return (this.albumName.equals(album.albumName));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.albumName.hashCode();
    }

}
