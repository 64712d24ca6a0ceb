/*
 * Persists the switch state under "dark mode" in the "kotlincodes" preferences, starts the
 * activity's fadeIn transition on its container, then sets MainViewModel.darkMode and the app-wide
 * night mode to match the switch.
 */
package app.theme.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.transition.TransitionManager;
import android.widget.CompoundButton;

import com.gmail.labofpc.flippics.themes.ThemeActivity;

import app.theme.binding.ThemeBinding;
import app.velvera.viewmodel.MainViewModel;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Saves and applies dark mode when the switch button is toggled
 */
public final class DarkModeListener implements CompoundButton.OnCheckedChangeListener {
    public final ThemeActivity activity;

    public DarkModeListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = activity;
        SharedPreferences sharedPreferences = context.getSharedPreferences("kotlincodes", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("dark mode", isChecked);
        // commit() writes synchronously, so the flag is stored before the night mode change below
        // can recreate the activity.
        editor.commit();
        ThemeBinding binding = activity.binding;
        // Beginning the delayed transition before the mode change lets the container's next layout
        // change animate with activity.fadeIn.
        TransitionManager.beginDelayedTransition(binding.container, activity.fadeIn);
        // Only enabling vibrates; the static darkMode flag follows the switch either way.
        if (isChecked) {
            new MainViewModel().vibrate(activity, 2);
            MainViewModel.darkMode = true;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            MainViewModel.darkMode = false;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}
