/*
 * Dialog click handler that turns show-all-images off by unchecking the settings switch and
 * clearing the static flag the image adapter reads.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

import app.velvera.viewmodel.MainViewModel;

import app.theme.binding.ThemeSwitchesBinding;

import com.gmail.labofpc.velvera.AppSettings;

public final class ClearShowAllListener implements DialogInterface.OnClickListener {
    public final AppSettings settings;

    public ClearShowAllListener(AppSettings appSettings) {
        this.settings = appSettings;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ThemeSwitchesBinding switchesBinding = settings.binding;
        SwitchCompat switchCompat = switchesBinding.swShowAllImages;
        switchCompat.setChecked(false);
        // Assigned after setChecked, so the flag ends false even if a change listener on the
        // switch writes it.
        MainViewModel.showAllImages = false;
    }
}
