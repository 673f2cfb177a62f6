/*
 * Holds the views of the dialog_fragment_vote layout: two buttons, two texts and five star images,
 * each found once by id in the constructor. inflate() inflates the layout unattached and returns
 * the binding DataBinderMapperImpl builds for it, cast to this type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvavia.dorian_popa.DataBinderMapperImpl;
import com.telvavia.dorian_popa.R;

/**
 * Binding for layout dialog_fragment_vote: its views by id. inflate() takes the binding from
 * DataBinderMapperImpl, so the root tag of the layout is checked.
 */
public abstract class FragmentVoteBinding extends ViewDataBinding {

  public final Button closeButton;
  public final TextView messageText;
  public final Button rateButton;
  public final TextView ratingText;
  /**
   * Five separate fields, one per star id; code that treats the stars as a row has to list them
   * itself, since nothing here groups them.
   */
  public final ImageView star1;
  public final ImageView star2;
  public final ImageView star3;
  public final ImageView star4;
  public final ImageView star5;

  protected FragmentVoteBinding(DataBindingComponent component, View root) {
    super(component, root);
    // An id absent from the layout leaves its field null, because findViewById does not throw.
    closeButton = root.findViewById(R.id.closeButton);
    messageText = root.findViewById(R.id.messageText);
    rateButton = root.findViewById(R.id.rateButton);
    ratingText = root.findViewById(R.id.ratingText);
    star1 = root.findViewById(R.id.star1);
    star2 = root.findViewById(R.id.star2);
    star3 = root.findViewById(R.id.star3);
    star4 = root.findViewById(R.id.star4);
    star5 = root.findViewById(R.id.star5);
  }

  public static FragmentVoteBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_fragment_vote, null, false);
    return (FragmentVoteBinding) new DataBinderMapperImpl().getDataBinder(null, root, R.layout.dialog_fragment_vote);
  }
}
