package net;

import com.android.volley.RequestQueue;

/**
 * Stand-in for the request queue type the code names: hands each request on to a Volley queue.
 */
public class NetRequestQueue {

  private final RequestQueue queue;

  public NetRequestQueue(RequestQueue queue) {
    this.queue = queue;
  }

  public <T> void add(NetRequest<T> request) {
    queue.add(request);
  }
}
