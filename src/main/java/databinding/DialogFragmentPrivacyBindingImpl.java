/*
 * Concrete dialog_fragment_privacy binding the mapper returns; both button lookups come from
 * FragmentPrivacyBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogFragmentPrivacyBindingImpl extends FragmentPrivacyBinding {

  public DialogFragmentPrivacyBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
