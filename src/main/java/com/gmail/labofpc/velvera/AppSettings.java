/*
 * Builds the settings screen: a theme button, switches for haptics and for showing all images, and
 * version texts. onCreateView inflates the layout, checks each required view by id and gathers
 * them into a ThemeSwitchesBinding. It also sets both switches from the static flags in
 * MainViewModel before any listener exists. onViewCreated then attaches SwitchListener instances,
 * index 0 for show-all-images and index 1 for haptics, plus a click handler that vibrates and
 * navigates to the theme destination.
 */
package com.gmail.labofpc.velvera;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.theme.binding.ThemeSwitchesBinding;
import app.velvera.viewmodel.MainViewModel;

public final class AppSettings extends Fragment  {

  /**
   * Filled in onCreateView; onViewCreated dereferences it, so it must not run for a fragment whose
   * view was never created.
   */
  public ThemeSwitchesBinding binding;


  @Override
  public View onCreateView(final LayoutInflater inflater,
                final ViewGroup container,
                final Bundle savedInstanceState) {

    final View view = inflater.inflate(
        R.layout.fragment_app_settings,
        container,
        false
    );

    // Each required view is looked up and checked in turn. The first missing one throws a
    // NullPointerException naming its resource id, so a layout edit that drops or renames an id
    // fails as soon as the screen is inflated.
    final MaterialButton btnApp = view.findViewById(R.id.btn_theme);

    if (btnApp == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(
              view.getResources().getResourceName(R.id.btn_theme)
          )
      );
    }

    final SwitchMaterial haptics = view.findViewById(R.id.sw_haptics);

    if (haptics == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(
          view.getResources().getResourceName(R.id.sw_haptics)
          )
      );
    }

    final SwitchMaterial showAllImages = view.findViewById(R.id.sw_showAllImages);

    if (showAllImages == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(
              view.getResources().getResourceName(R.id.sw_showAllImages)
          )
      );
    }

    final TextView textView = view.findViewById(R.id.textView);

    if (textView == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(
              view.getResources().getResourceName(R.id.textView)
          )
      );
    }

    final TextView textView2 = view.findViewById(R.id.textView2);

    if (textView2 == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(
              view.getResources().getResourceName(R.id.textView2)
          )
      );
    }

    final TextView version = view.findViewById(R.id.tv_version);

    if (version == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(
              view.getResources().getResourceName(R.id.tv_version)
          )
      );
    }

    final TextView versionTitle = view.findViewById(R.id.tv_version_title);

    if (versionTitle == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(
              view.getResources().getResourceName(R.id.tv_version_title)
          )
      );
    }

    // The cast needs the layout root to be a FrameLayout.
    binding = new ThemeSwitchesBinding(
        (FrameLayout)view,
        btnApp,
        haptics,
        showAllImages,
        textView,
        textView2,
        version,
        versionTitle
    );
    // Setting the switches here, before onViewCreated attaches listeners, keeps this restore from
    // reaching SwitchListener, which would otherwise open the warning dialog or write the haptics
    // preference again.
    showAllImages.setChecked(MainViewModel.showAllImages);
    binding.swHaptics.setChecked(MainViewModel.vibrateEnabled);
    
    return binding.root;

  }


  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {

    // The integer chooses the branch inside SwitchListener, and passing this lets the listener
    // reach the fragment's context.
    binding.swShowAllImages.setOnCheckedChangeListener(new SwitchListener(0, this));
    binding.swHaptics.setOnCheckedChangeListener(new SwitchListener(1, this));
    binding.button.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
          Context it1 = getContext();
          if (it1 != null) new MainViewModel().vibrate(it1, 1);
          // The controller is found from the fragment's view, so that view must sit inside a
          // navigation host or findNavController throws IllegalStateException.
          Navigation.findNavController(view).navigate(R.id.themeActivity, null, null);
      }
    });
    
  }


}
