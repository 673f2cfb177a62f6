/*
 * Concrete dialog_fragment_about binding the mapper returns; its versionText lookup comes from
 * FragmentAboutBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogFragmentAboutBindingImpl extends FragmentAboutBinding {

  public DialogFragmentAboutBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
