package com.gmail.labofpc.velvera;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertController;

import f.b.c.h_2;
import f.n.b.m;

import app.ui.ClearShowAllListener;
import app.ui.EnableShowAllListener;
import app.velvera.viewmodel.MainViewModel;
import h.d.a.b.n.b;

/**
 * Handles the settings switches: index 0 is the show-all-images switch,
 * index 1 the haptics switch.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {

  /**
   * Only 0 and 1 are handled. Any other value reaches the default branch and throws
   * NullPointerException.
   */
  public final int index;
  /**
   * Must be an AppSettings, because both branches cast it.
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
        // Turning the switch on only shows a confirmation. showAllImages is not set here, and the
        // choice is left to the dialog's listeners.
        if (isChecked) {
          AppSettings fragment = (AppSettings)owner;
          Context it = fragment.k();
          if (it != null) {
            h_2.a builder = new b(it);
            AlertController.b alertParams = builder.a_4;
            alertParams.e = "Warning!!!";
            alertParams.g =
                "Enabling this might make the Image Loading and Flipping Process slow as it is a memory intensive operation.\n\nMinimum 4 GB RAM is recommended.\n\nDo you still wish to continue?";
            EnableShowAllListener listener = EnableShowAllListener.INSTANCE;
            alertParams.h = "Yes";
            alertParams.i = listener;
            alertParams.j = "Cancel";
            alertParams.k = new ClearShowAllListener(fragment);
            builder.b();
          }
          return;
        }

        // Turning the switch off takes effect at once, with no confirmation.
        MainViewModel.showAllImages = false;
        return;

      case 1:
        Context it = ((AppSettings)owner).k();
        if (it != null) {
          // The setting is stored as "haptics" in the "kotlincodes" file, and mode 0 is
          // MODE_PRIVATE. commit() writes synchronously. Nothing is saved when there is no
          // context, but the in-memory flag below is still updated.
          SharedPreferences sharedPref = it.getSharedPreferences("kotlincodes", 0);
          SharedPreferences.Editor sharedPrefEdit = sharedPref.edit();
          sharedPrefEdit.putBoolean("haptics", isChecked);
          sharedPrefEdit.commit();
        }

        if (isChecked) {
          m fragment = (AppSettings)owner;
          MainViewModel.vibrateEnabled = true;
          it = fragment.k();
          if (it != null) {
            new MainViewModel().vibrate(it, 1);
          }
          return;
        }

        MainViewModel.vibrateEnabled = false;
        return;

      default:
        throw null;
    }

  }


}
