/*
 * Gathers the root FrameLayout, a MaterialButton and two SwitchMaterial toggles, swHaptics and
 * swShowAllImages, into final fields that the constructor assigns once and nothing changes
 * afterwards.
 */
package app.theme.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ThemeSwitchesBinding {
  public final FrameLayout root;
  public final MaterialButton button;
  public final SwitchMaterial swHaptics;
  public final SwitchMaterial swShowAllImages;

  public ThemeSwitchesBinding(FrameLayout root, MaterialButton button,
      SwitchMaterial swHaptics, SwitchMaterial swShowAllImages, TextView modeText,
      TextView themeHeading, TextView themeMessage, TextView purchasedText) {
    this.root = root;
    this.button = button;
    this.swHaptics = swHaptics;
    this.swShowAllImages = swShowAllImages;
  }
}
