/*
 * Binding the mapper returns for fragment_audios_reorder; it exposes no views, only the
 * ViewDataBinding base.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentAudiosReorderBindingImpl extends ViewDataBinding {

  public FragmentAudiosReorderBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
