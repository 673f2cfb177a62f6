/*
 * Binding the mapper returns for dialog_fragment_app; it exposes no views, only the
 * ViewDataBinding base.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DialogFragmentAppBindingImpl extends ViewDataBinding {

  public DialogFragmentAppBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
