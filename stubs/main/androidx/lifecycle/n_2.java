package androidx.lifecycle;

/**
 * Stand-in for the shrunk name under which the code uses MutableLiveData: k(value) sets the value.
 */
public class n_2<T> extends MutableLiveData<T> {

  public void k(T value) {
    setValue(value);
  }
}
