package app.theme.ui;

import android.os.Bundle;

import com.gmail.labofpc.flippics.R;

import app.velvera.viewmodel.MainViewModel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

/**
 * Base class that loads the saved theme when the activity is created.
 * Any new theme added must be passed to setThemeId()
 */
public abstract class BaseThemeActivity extends AppCompatActivity {

    //Set the default App theme
    public int themeId = R.style.Theme_VelveRaCustom;

    /**
     * The stored value is a style resource id, not the 1-10 number; the default style is used when
     * nothing is saved yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Load the saved theme
        themeId = PreferenceManager.getDefaultSharedPreferences(this).getInt("Theme", R.style.Theme_VelveRaCustom);
        setTheme(themeId);
        //After the theme is set invoke onCreate()
        super.onCreate(savedInstanceState);
    }

    //Maps a theme number (1-10) to its style, -1 for any other number, and saves it
    public final void setThemeId(int themeId) {
        // Feedback is given on every call, even for a number outside 1-10.
        new MainViewModel().vibrate(this, 1);
        // Reset first so an unmatched number leaves -1, and that -1 is what gets saved.
        this.themeId = -1;
        switch (themeId) {
            case 1:
                // Number 1 gives the same default style that onCreate() falls back to.
                this.themeId = R.style.Theme_VelveRaCustom;
                break;
            case 2:
                this.themeId = R.style.Theme_CustomThemeOne;
                break;
            case 3:
                this.themeId = R.style.Theme_CustomThemeThree;
                break;
            case 4:
                this.themeId = R.style.Theme_CustomThemeFour;
                break;
            case 5:
                this.themeId = R.style.Theme_CustomThemeFive;
                break;
            case 6:
                this.themeId = R.style.Theme_CustomThemeSix;
                break;
            case 7:
                this.themeId = R.style.Theme_CustomThemeSeven;
                break;
            case 8:
                this.themeId = R.style.Theme_CustomThemeEight;
                break;
            case 9:
                this.themeId = R.style.Theme_CustomThemeNine;
                break;
            case 10:
                this.themeId = R.style.Theme_CustomThemeTen;
                break;
            default:
        }

        //Save the last theme used by the user
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Theme", this.themeId).apply();
    }
}
