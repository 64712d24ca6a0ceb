package app.theme.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gmail.labofpc.flippics.R;

public class ContentBinding extends LayoutBinding {

  public long dirtyFlags = -1L;

  public ContentBinding(DataBindingComponent component,
      View root) {
    // bindRoot is static because it runs inside the super() arguments, before the instance exists.
    super(component, root, 0, bindRoot(component, root));
    rootLayout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized (this) {
      // Leaves one dirty bit so hasPendingBindings() reports a pending rebind until
      // executeBindings() clears it.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  // Maps the views of the layout; the single entry is the root LinearLayout.
  private static LinearLayout bindRoot(DataBindingComponent component,
      View view) {
    final Object[] maybeBindings = ViewDataBinding.mapBindings(component, view, 1,
        null, null);
    return (LinearLayout) maybeBindings[0];
  }

  // Clears the dirty flags; the layout has no bound expressions.
  @Override
  public void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  // Reports whether a rebind is still pending.
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  // Marks everything for a rebind.
  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  // The layout declares no variables.
  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  // The layout observes no fields.
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
