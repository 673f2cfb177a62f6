/*
 * Binding the mapper returns for fragment_audios; it exposes no views, only the ViewDataBinding
 * base.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentAudiosBindingImpl extends ViewDataBinding {

  public FragmentAudiosBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
