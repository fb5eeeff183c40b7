/*
 * Shows the music tabs and owns the interstitial ad that they share. onCreate applies the saved
 * theme before inflating the layout and starts loading an ad into a static field. It then puts a
 * four-page TabMenuPagerAdapter in a ViewPager and links the pager to the TabLayout. The options
 * menu opens SettingsActivity.
 */
package hdvideo.maxvideos.myplayer.videoplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import hdvideo.maxvideos.myplayer.videoplayer.R;
import hdvideo.maxvideos.myplayer.videoplayer.adaptery.TabMenuPagerAdapter;
import hdvideo.maxvideos.myplayer.videoplayer.utils.ThemeUtils;

/**
 * The music screen: the Artists, Albums, Songs and Playlists tabs. Its interstitial ad is shared
 * by the tabs, which show it when it is ready and load the next one when it closes.
 */
public class MusicActivity extends AppCompatActivity {

    /**
     * Passed to TabMenuPagerAdapter as its page count, so it must match the pages that adapter can
     * build.
     */
    private static final int AMOUNT_OF_TABS = 4;

    /**
     * Static so the tab fragments can reach it without a reference to this activity. Every
     * loadInterstitialAd call replaces it, so a listener set on the previous object does not carry
     * over.
     */
    public static InterstitialAd mInterstitialAd;

    /**
     * Creates a fresh ad object on each call rather than reloading the old one. Callers here pass
     * the application context, so the static field never holds an activity.
     */
    public static void loadInterstitialAd(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the views inflate
        // with the default theme.
        new ThemeUtils(this).loadThemeFromPreferences(PreferenceManager.getDefaultSharedPreferences(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        // Loading starts this early so that an ad may be ready by the time a tab first calls for
        // one.
        loadInterstitialAd(getApplicationContext());

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new TabMenuPagerAdapter(getSupportFragmentManager(), AMOUNT_OF_TABS, this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_music, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
