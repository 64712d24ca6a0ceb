/*
 * Keeps the root FrameLayout and the FloatingActionButton inside it as final fields, both assigned
 * once in the constructor.
 */
package app.theme.binding;

import android.widget.FrameLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabBinding {
  public final FrameLayout root;
  public final FloatingActionButton fab;

  public FabBinding(FrameLayout root, MaterialCardView menu, FloatingActionButton fab) {
    this.root = root;
    this.fab = fab;
  }
}
