package app.theme.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the root frame, one button and two switches; the final fields keep these references fixed
 * after construction.
 */
public final class ThemeSwitchesBinding {
  public final FrameLayout root;
  public final MaterialButton button;
  public final SwitchMaterial firstSwitch;
  public final SwitchMaterial secondSwitch;

  public ThemeSwitchesBinding(FrameLayout root, MaterialButton button,
      SwitchMaterial firstSwitch, SwitchMaterial secondSwitch, TextView modeText,
      TextView themeHeading, TextView themeMessage, TextView purchasedText) {
    this.root = root;
    this.button = button;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
  }
}
