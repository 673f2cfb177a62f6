/*
 * Both values live in LiveData that only this class writes, through setValue, so every change
 * reaches observers and has to be made on the main thread.
 */
package main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Activity-wide state: the count of control clicks (from 0) and the store's update flag.
 */
public class MainViewModel extends ViewModel {

  private final MutableLiveData<Integer> clickCount = new MutableLiveData<>(0);

  /**
   * Starts with no value, so observers receive nothing until setUpdateAvailable is first called.
   */
  private final MutableLiveData<Boolean> updateAvailable = new MutableLiveData<>();

  public void registerClick() {
    // Unboxing cannot meet null here because clickCount starts at 0 and only this line sets it.
    clickCount.setValue(clickCount.getValue() + 1);
  }

  public LiveData<Integer> getClickCount() {
    return clickCount;
  }

  public void setUpdateAvailable(boolean available) {
    updateAvailable.setValue(available);
  }

  public LiveData<Boolean> getUpdateAvailable() {
    return updateAvailable;
  }
}
