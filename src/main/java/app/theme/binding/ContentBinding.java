package app.theme.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.gmail.labofpc.flippics.R;

public class ContentBinding extends LayoutBinding {

  public long dirtyFlags = -1L;

  public ContentBinding(f.k.c component,
      View root) {
    // bindRoot is static because it runs inside the super() arguments, before the instance exists.
    super(component, root, 0, bindRoot(component, root));
    rootLayout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized (this) {
      // Leaves one dirty bit so d() reports a pending rebind until b() clears it.
      dirtyFlags = 0x1L;
    }
    h();
  }

  // Maps the views of the layout; the single entry is the root LinearLayout.
  private static LinearLayout bindRoot(f.k.c component,
      View view) {
    final Object[] maybeBindings = new Object[1];
    ViewDataBinding.f(component, view, maybeBindings,
        null, true);
    return (LinearLayout) maybeBindings[0];
  }

  // Clears the dirty flags; the layout has no bound expressions.
  @Override
  public void b() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  // Reports whether a rebind is still pending.
  @Override
  public boolean d() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }
}
