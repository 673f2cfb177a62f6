package nettools;

import android.content.Context;

import com.android.volley.toolbox.Volley;

import net.NetRequestQueue;

/**
 * Stand-in for the queue factory the code names: a started Volley queue.
 */
public final class NetQueues {

  public static NetRequestQueue newRequestQueue(Context context) {
    return new NetRequestQueue(Volley.newRequestQueue(context));
  }
}
