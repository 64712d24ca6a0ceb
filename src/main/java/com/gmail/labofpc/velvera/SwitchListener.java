/*
 * Reacts to the settings switches, choosing what to do by the index it was built with. Turning
 * show-all-images on only opens a confirmation dialog whose buttons are handled by
 * EnableShowAllListener and ClearShowAllListener; turning it off clears
 * MainViewModel.showAllImages at once. The haptics switch saves its state under the key haptics in
 * shared preferences and copies it into MainViewModel.vibrateEnabled, vibrating once when it is
 * enabled.
 */
package com.gmail.labofpc.velvera;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ui.ClearShowAllListener;
import app.ui.EnableShowAllListener;
import app.velvera.viewmodel.MainViewModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Handles the settings switches: index 0 is the show-all-images switch,
 * index 1 the haptics switch.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {

  public final int index;
  /**
   * Must be an AppSettings, because both branches cast it; any other type throws
   * ClassCastException.
   */
  public final Object owner;


  public SwitchListener(int index, Object owner) {
    this.index = index;
    this.owner = owner;
  }


  @Override
  public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {

    switch (index) {
      case 0:
        // Enabling does not set MainViewModel.showAllImages in this branch; it only shows the
        // dialog, and with no context no dialog appears at all.
        if (isChecked) {
          AppSettings fragment = (AppSettings)owner;
          Context it = fragment.getContext();
          if (it != null) {
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(it);
            builder.setTitle("Warning!!!");
            builder.setMessage(
                "Enabling this might make the Image Loading and Flipping Process slow as it is a memory intensive operation.\n\nMinimum 4 GB RAM is recommended.\n\nDo you still wish to continue?");
            EnableShowAllListener listener = EnableShowAllListener.INSTANCE;
            builder.setPositiveButton("Yes", listener);
            builder.setNegativeButton("Cancel", new ClearShowAllListener(fragment));
            builder.show();
          }
          return;
        }

        MainViewModel.showAllImages = false;
        return;

      case 1:
        Context it = ((AppSettings)owner).getContext();
        if (it != null) {
          // Mode 0 is Context.MODE_PRIVATE. commit writes at once, and its boolean result is not
          // checked.
          SharedPreferences sharedPref = it.getSharedPreferences("kotlincodes", 0);
          SharedPreferences.Editor sharedPrefEdit = sharedPref.edit();
          sharedPrefEdit.putBoolean("haptics", isChecked);
          sharedPrefEdit.commit();
        }

        // The saved preference is written before the flag changes, and the flag changes even when
        // there is no context to save it with.
        if (isChecked) {
          Fragment fragment = (AppSettings)owner;
          MainViewModel.vibrateEnabled = true;
          it = fragment.getContext();
          if (it != null) {
            new MainViewModel().vibrate(it, 1);
          }
          return;
        }

        MainViewModel.vibrateEnabled = false;
        return;

      default:
        // Any index other than 0 or 1 ends here, and throwing null raises a NullPointerException.
        throw null;
    }

  }


}
