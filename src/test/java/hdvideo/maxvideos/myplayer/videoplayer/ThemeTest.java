/*
 * Checks that the theme picked in settings reaches both the music list and the song player. The
 * default cyan comes first, then lime after the theme list preference is changed. The check covers
 * the primary colour and the play/pause and favourite button images, which change when tapped.
 */
package hdvideo.maxvideos.myplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.TypedValue;
import android.widget.ImageButton;

import hdvideo.maxvideos.myplayer.videoplayer.activity.MusicActivity;
import hdvideo.maxvideos.myplayer.videoplayer.activity.PlaySongActivity;
import hdvideo.maxvideos.myplayer.videoplayer.activity.SettingsActivity;
import hdvideo.maxvideos.myplayer.videoplayer.mediastore.MediaStoreAudio;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ThemeTest extends AppTestBase {

    /**
     * Resolves AppCompat's colorPrimary through the activity's theme. With resolveRefs true,
     * value.data holds the final ARGB colour, so it compares directly with ContextCompat.getColor.
     */
    private static int primaryColour(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * Starts the player with every song the media store lists on the card, passed under the
     * songs_list key as a parcelable list.
     */
    private PlaySongActivity openPlayer() throws Exception {
        Intent intent = new Intent(app, PlaySongActivity.class)
                .putParcelableArrayListExtra(app.getString(R.string.songs_list), MediaStoreAudio.loadSongsFromCard(app));
        PlaySongActivity player = Robolectric.buildActivity(PlaySongActivity.class, intent).setup().get();
        idle();
        return player;
    }

    /**
     * Drawables cannot be compared by resource, so this reads the resource id Robolectric recorded
     * when it created the button's image.
     */
    private static int playPauseImage(PlaySongActivity player) {
        return shadowOf(((ImageButton) player.findViewById(R.id.btn_play_pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theChosenThemeColoursMusicAndThePlayerButtons() throws Exception {
        media("Band", "Disc", "Song.mp3");
        startService();
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // With no theme chosen yet, the primary colour is expected to be cyan and the pause image
        // its cyan variant.
        assertEquals(ContextCompat.getColor(app, R.color.cyan), primaryColour(music));
        PlaySongActivity player = openPlayer();
        assertEquals(R.drawable.pause_button_defaultcyan, playPauseImage(player));

        shadowOf(music).clickMenuItem(R.id.action_settings);
        // Robolectric only records activities that are started, so the recorded intent is taken
        // and SettingsActivity is built from it by hand.
        Intent settingsIntent = nextStarted(music);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        // The preference screen is taken to be the first fragment the activity's fragment manager
        // holds.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
        ListPreference theme = (ListPreference) fragment.findPreference(app.getString(R.string.pref_theme_key));
        // setValue stores lime as the chosen theme. New MusicActivity and player instances are
        // built after it, because the theme is expected to apply when an activity is created.
        theme.setValue(app.getString(R.string.pref_color_lime_value));

        music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        assertEquals(ContextCompat.getColor(app, R.color.lime), primaryColour(music));
        player = openPlayer();
        assertEquals(ContextCompat.getColor(app, R.color.lime), primaryColour(player));
        assertEquals(R.drawable.pause_button_lime, playPauseImage(player));
        // A tap while playing pauses, so the image becomes the lime play button. The favourite tap
        // below likewise turns its image into the selected lime one.
        player.findViewById(R.id.btn_play_pause).performClick();
        assertEquals(R.drawable.play_button_lime, playPauseImage(player));
        player.findViewById(R.id.fab_favorite).performClick();
        assertEquals(R.drawable.favorite_button_selected_lime,
                shadowOf(((ImageButton) player.findViewById(R.id.fab_favorite)).getDrawable()).getCreatedFromResId());
    }
}
