package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the resource helper the code names: hands on to androidx.core's ContextCompat.
 */
public final class ResourceLoader {

  public static Drawable getDrawable(Context context, int id) {
    return ContextCompat.getDrawable(context, id);
  }

  public static int getColor(Context context, int id) {
    return ContextCompat.getColor(context, id);
  }
}
