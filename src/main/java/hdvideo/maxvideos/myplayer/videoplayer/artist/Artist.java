/*
 * Pairs an artist name with a song list; equality and the hash code use only the name, so a set of
 * artists keeps one entry per distinct name and ignores the lists.
 */
package hdvideo.maxvideos.myplayer.videoplayer.artist;

import hdvideo.maxvideos.myplayer.videoplayer.song.Song;

import java.util.ArrayList;

public class Artist {
    private String artistName;
    private ArrayList<Song> songsList;

    public Artist(String artistName,ArrayList<Song> songsList) {
        this.artistName= artistName;
        this.songsList=songsList;
    }


    public String getArtistName() {
        return artistName;
    }

    public ArrayList<Song> getSongsList() {
        return songsList;
    }

    public void setSongsList(ArrayList<Song> songsList) {
        this.songsList = songsList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Artist) {
            Artist artist = (Artist) obj;
            // A null name throws here and in hashCode, so every Artist placed in a set needs a
            // name.
            return (this.artistName.equals(artist.artistName));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.artistName.hashCode();
    }

}
