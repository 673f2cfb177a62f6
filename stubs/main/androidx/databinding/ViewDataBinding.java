package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data binding runtime's base binding (the runtime is not served here): it holds
 * the root view of the inflated layout.
 */
public abstract class ViewDataBinding {

  private final View root;

  protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
    this.root = root;
  }

  public View getRoot() {
    return root;
  }
}
