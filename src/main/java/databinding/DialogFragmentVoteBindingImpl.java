/*
 * Concrete dialog_fragment_vote binding the mapper returns; its view lookups come from
 * FragmentVoteBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogFragmentVoteBindingImpl extends FragmentVoteBinding {

  public DialogFragmentVoteBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
