/*
 * Holds the views of the activity_start layout as fields: player buttons, seek bar, position and
 * duration texts, error text and banner container. Each is looked up once by id in the
 * constructor, so callers reach them without searching the tree again. The class is abstract, and
 * inflate() hands the freshly inflated root to DataBinderMapperImpl, which builds the concrete
 * subclass.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvavia.dorian_popa.DataBinderMapperImpl;
import com.telvavia.dorian_popa.R;

/**
 * Binding for layout activity_start: its views by id. inflate() takes the binding from
 * DataBinderMapperImpl, so the root tag of the layout is checked.
 */
public abstract class ActivityStartBinding extends ViewDataBinding {

  public final FrameLayout bannerContainer;
  public final TextView durationText;
  public final TextView errorView;
  public final ImageButton nextButton;
  public final ImageButton playPauseButton;
  public final TextView positionText;
  public final ImageButton previousButton;
  public final ImageButton repeatButton;
  public final SeekBar seekBar;
  public final Button stopButton;

  protected ActivityStartBinding(DataBindingComponent component, View root) {
    super(component, root);
    // findViewById returns null for an id the layout lacks, so a missing view leaves its field
    // null instead of failing here.
    bannerContainer = root.findViewById(R.id.bannerContainer);
    durationText = root.findViewById(R.id.durationText);
    errorView = root.findViewById(R.id.errorView);
    nextButton = root.findViewById(R.id.nextButton);
    playPauseButton = root.findViewById(R.id.playPauseButton);
    positionText = root.findViewById(R.id.positionText);
    previousButton = root.findViewById(R.id.previousButton);
    repeatButton = root.findViewById(R.id.repeatButton);
    seekBar = root.findViewById(R.id.seekBar);
    stopButton = root.findViewById(R.id.stopButton);
  }

  public static ActivityStartBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller decides where the root goes, for
    // example with setContentView.
    View root = inflater.inflate(R.layout.activity_start, null, false);
    return (ActivityStartBinding) new DataBinderMapperImpl().getDataBinder(null, root, R.layout.activity_start);
  }
}
