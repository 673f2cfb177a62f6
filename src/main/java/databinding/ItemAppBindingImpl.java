package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Returned for item_app; it holds no view fields, only the root.
 */
public class ItemAppBindingImpl extends ViewDataBinding {

  public ItemAppBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
