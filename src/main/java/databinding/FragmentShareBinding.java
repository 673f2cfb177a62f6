package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvavia.dorian_popa.DataBinderMapperImpl;
import com.telvavia.dorian_popa.R;

/**
 * Binding for layout dialog_fragment_share: its views by id. inflate() takes the binding from
 * DataBinderMapperImpl, so the root tag of the layout is checked.
 */
public abstract class FragmentShareBinding extends ViewDataBinding {

  public final Button closeButton;
  public final Button copyLinkButton;

  protected FragmentShareBinding(DataBindingComponent component, View root) {
    super(component, root);
    // The same closeButton id appears in other layouts, but lookup is limited to this root.
    closeButton = root.findViewById(R.id.closeButton);
    copyLinkButton = root.findViewById(R.id.copyLinkButton);
  }

  public static FragmentShareBinding inflate(LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are ignored, and the view is returned
    // unattached.
    View root = inflater.inflate(R.layout.dialog_fragment_share, null, false);
    return (FragmentShareBinding) new DataBinderMapperImpl().getDataBinder(null, root, R.layout.dialog_fragment_share);
  }
}
