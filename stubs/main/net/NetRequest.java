package net;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Stand-in for the network request type the code names: a Volley request.
 */
public abstract class NetRequest<T> extends Request<T> {

  public NetRequest(int method, String url, Response.ErrorListener errorListener) {
    super(method, url, errorListener);
  }
}
