/*
 * Holds the root FrameLayout and its MaterialButton together in final fields set once by the
 * constructor.
 */
package app.theme.binding;

import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;

public final class ButtonBinding {
  public final FrameLayout root;
  public final MaterialButton button;

  public ButtonBinding(FrameLayout root, MaterialButton button) {
    this.root = root;
    this.button = button;
  }
}
