package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Returned for item_audio; it holds no view fields, only the root.
 */
public class ItemAudioBindingImpl extends ViewDataBinding {

  public ItemAudioBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
