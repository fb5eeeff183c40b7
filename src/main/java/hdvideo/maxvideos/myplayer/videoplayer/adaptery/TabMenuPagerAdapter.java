/*
 * Supplies the four music tabs to a view pager, in this order: artists, albums, songs and
 * playlists. Positions 0 to 3 each map to one new fragment and one localized title, and the count
 * passed in decides how many of those positions the pager asks for.
 */
package hdvideo.maxvideos.myplayer.videoplayer.adaptery;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.fragmentyhotove.AlbumFragment;
import hdvideo.maxvideos.myplayer.videoplayer.fragmentyhotove.ArtistsFragment;
import hdvideo.maxvideos.myplayer.videoplayer.fragmentyhotove.PlaylistsFragment;
import hdvideo.maxvideos.myplayer.videoplayer.fragmentyhotove.SongsFragment;

public class TabMenuPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    /**
     * Returned as is by getCount, so a value of 2 shows only the artists and albums tabs.
     */
    private int amountOfTabs;

    public TabMenuPagerAdapter(FragmentManager fm, int amountOfTabs, Context context) {
        super(fm);
        this.amountOfTabs = amountOfTabs;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet,
        // so each tab's fragment is built once and then reused.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new ArtistsFragment();
                break;
            case 1:
                fragment = new AlbumFragment();
                break;
            case 2:
                fragment = new SongsFragment();
                break;
            case 3:
                fragment = new PlaylistsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return amountOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        CharSequence title;

        switch (position) {
            case 0:
                // The position order here must match getItem, or a tab would show one list under
                // another tab's title.
                title = mContext.getResources().getString(R.string.artists);
                break;
            case 1:
                title = mContext.getString(R.string.albums);
                break;
            case 2:
                title = mContext.getString(R.string.songs);
                break;
            case 3:
                title = mContext.getString(R.string.playlists);
                break;
            default:
                // Any position past 3 falls back to the superclass default title.
                title = super.getPageTitle(position);
                break;

        }
        return title;
    }
}
