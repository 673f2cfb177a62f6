package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvavia.dorian_popa.DataBinderMapperImpl;
import com.telvavia.dorian_popa.R;

/**
 * Binding for layout dialog_fragment_privacy: its views by id. inflate() takes the binding from
 * DataBinderMapperImpl, so the root tag of the layout is checked.
 */
public abstract class FragmentPrivacyBinding extends ViewDataBinding {

  public final Button closeButton;
  public final Button openPolicyButton;

  protected FragmentPrivacyBinding(DataBindingComponent component, View root) {
    super(component, root);
    // The closeButton id is shared with other dialogs; the lookup only searches this root.
    closeButton = root.findViewById(R.id.closeButton);
    openPolicyButton = root.findViewById(R.id.openPolicyButton);
  }

  public static FragmentPrivacyBinding inflate(LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are ignored, and the view is returned
    // unattached.
    View root = inflater.inflate(R.layout.dialog_fragment_privacy, null, false);
    return (FragmentPrivacyBinding) new DataBinderMapperImpl().getDataBinder(null, root, R.layout.dialog_fragment_privacy);
  }
}
