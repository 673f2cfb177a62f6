package home;

import androidx.lifecycle.ViewModel;

/**
 * Home screen model. StartActivity calls load() once; nothing in the app gives it data to load.
 */
public class HomeViewModel extends ViewModel {

  /**
   * Empty, so calling it any number of times has no effect.
   */
  public void load() {
  }
}
