/*
 * Pairs a playlist's name with its songs. getSongs returns the stored list itself, so changes to
 * it show in the playlist.
 */
package hdvideo.maxvideos.myplayer.videoplayer.playlist;

import hdvideo.maxvideos.myplayer.videoplayer.song.Song;

import java.util.ArrayList;

public class Playlist {
    private String playlistName;
    private ArrayList<Song> songs;

    public Playlist(String playlistName, ArrayList<Song> songs) {
        this.playlistName = playlistName;
        this.songs = songs;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }
}
