/*
 * Applies one of three color themes to a Context from a stored preference and picks the matching
 * themed drawables for the play, pause and favorite buttons. A theme is identified by a string
 * value from resources, and each method compares the given string with the cyan, lime and teal
 * values in turn. As usual on Android, setTheme only affects views inflated after it. The string
 * returned by loadThemeFromPreferences is in the form the button methods expect as their theme
 * argument.
 */
package hdvideo.maxvideos.myplayer.videoplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.widget.ImageButton;

import hdvideo.maxvideos.myplayer.videoplayer.R;

public class ThemeUtils {

    private Context mContext;
    /**
     * Holds the last theme this instance applied. It stays null until a stored value matches one
     * of the three known themes.
     */
    private String currentTheme;

    public ThemeUtils(Context context) {
        mContext = context;
    }

    public String loadThemeFromPreferences(SharedPreferences sharedPreferences) {
        // The default resource is used when the key was never saved.
        String theme = sharedPreferences.getString(mContext.getString(R.string.pref_theme_key),
                mContext.getString(R.string.pref_theme_default));

        if (theme.equals(mContext.getString(R.string.pref_color_default_cyan_value))) {

            mContext.setTheme(R.style.DefaultCyanTheme);
            currentTheme = theme;
        } else if (theme.equals(mContext.getString(R.string.pref_color_lime_value))) {

            mContext.setTheme(R.style.LimeTheme);
            currentTheme = theme;
        } else if (theme.equals(mContext.getString(R.string.pref_color_teal_value))) {

            mContext.setTheme(R.style.TealTheme);
            currentTheme = theme;
        }


        // A stored value that matches none of the three leaves the Context's theme untouched and
        // returns the previous match, or null on the first call.
        return currentTheme;
    }


    /**
     * The theme string must be non-null. A string matching none of the three values leaves the
     * button's image as it was; the same holds for every button method below.
     */
    public void setButtonPauseImageResource(String theme, ImageButton buttonPause) {

        if (theme.equals(mContext.getString(R.string.pref_color_default_cyan_value))) {
            buttonPause.setImageResource(R.drawable.pause_button_defaultcyan);
        } else if (theme.equals(mContext.getString(R.string.pref_color_lime_value))) {
            buttonPause.setImageResource(R.drawable.pause_button_lime);

        } else if (theme.equals(mContext.getString(R.string.pref_color_teal_value))) {
            buttonPause.setImageResource(R.drawable.pause_button_teal);

        }
    }


    public void setButtonPlayImageResource(String theme, ImageButton buttonPlay) {
        if (theme.equals(mContext.getString(R.string.pref_color_default_cyan_value))) {
            buttonPlay.setImageResource(R.drawable.play_button_defaultcyan);
        } else if (theme.equals(mContext.getString(R.string.pref_color_lime_value))) {
            buttonPlay.setImageResource(R.drawable.play_button_lime);

        } else if (theme.equals(mContext.getString(R.string.pref_color_teal_value))) {
            buttonPlay.setImageResource(R.drawable.play_button_teal);

        }
    }


    /**
     * ContextCompat.getDrawable resolves the drawable through this Context's resources and, on
     * newer platforms, its current theme.
     */
    public void setFavoriteButtonImageSelectedResource(String theme, FloatingActionButton buttonFavorite) {

        if (theme.equals(mContext.getString(R.string.pref_color_default_cyan_value))) {
            buttonFavorite.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_selected_defaultcyan));

        } else if (theme.equals(mContext.getString(R.string.pref_color_lime_value))) {
            buttonFavorite.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_selected_lime));

        } else if (theme.equals(mContext.getString(R.string.pref_color_teal_value))) {
            buttonFavorite.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_selected_teal));

        }
    }


    public void setFavoriteButtonImageUnSelectedResource(String theme, FloatingActionButton buttonFavorite) {


        if (theme.equals(mContext.getString(R.string.pref_color_default_cyan_value))) {
            buttonFavorite.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_unselected_defaultcyan));

        } else if (theme.equals(mContext.getString(R.string.pref_color_lime_value))) {
            buttonFavorite.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_unselected_lime));
        } else if (theme.equals(mContext.getString(R.string.pref_color_teal_value))) {
            buttonFavorite.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_button_unselected_teal));

        }
    }
}
