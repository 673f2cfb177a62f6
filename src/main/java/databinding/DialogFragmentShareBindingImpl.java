/*
 * Concrete dialog_fragment_share binding the mapper returns; its button lookups come from
 * FragmentShareBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogFragmentShareBindingImpl extends FragmentShareBinding {

  public DialogFragmentShareBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
