/*
 * Binding the mapper returns for fragment_start; it exposes no views, only the ViewDataBinding
 * base.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentStartBindingImpl extends ViewDataBinding {

  public FragmentStartBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
