/*
 * Concrete activity_start binding the mapper returns; all view lookup stays in
 * ActivityStartBinding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityStartBindingImpl extends ActivityStartBinding {

  public ActivityStartBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
