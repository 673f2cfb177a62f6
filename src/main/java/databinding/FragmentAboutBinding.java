package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvavia.dorian_popa.DataBinderMapperImpl;
import com.telvavia.dorian_popa.R;

/**
 * Binding for layout dialog_fragment_about: its views by id. inflate() takes the binding from
 * DataBinderMapperImpl, so the root tag of the layout is checked.
 */
public abstract class FragmentAboutBinding extends ViewDataBinding {

  public final TextView versionText;

  protected FragmentAboutBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Null when the layout has no view with this id.
    versionText = root.findViewById(R.id.versionText);
  }

  public static FragmentAboutBinding inflate(LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are ignored, and the view is returned
    // unattached.
    View root = inflater.inflate(R.layout.dialog_fragment_about, null, false);
    return (FragmentAboutBinding) new DataBinderMapperImpl().getDataBinder(null, root, R.layout.dialog_fragment_about);
  }
}
