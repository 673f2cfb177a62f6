/*
 * Binding the mapper returns for fragment_audio; it exposes no views, only the ViewDataBinding
 * base.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentAudioBindingImpl extends ViewDataBinding {

  public FragmentAudioBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
