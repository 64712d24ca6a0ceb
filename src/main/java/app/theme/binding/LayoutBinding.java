/*
 * Abstract data-binding base that hands its component, root view and local field count to
 * ViewDataBinding and exposes the root LinearLayout that subclasses supply.
 */
package app.theme.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutBinding extends ViewDataBinding {
  public static final int defaultIndex = 0;

  public final LinearLayout rootLayout;

  public LayoutBinding(Object bindingComponent, View view, int _localFieldCount,
      LinearLayout rootLayout) {
    super(bindingComponent, view, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
