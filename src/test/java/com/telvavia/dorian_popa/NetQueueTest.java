/*
 * Starts a JDK HttpServer on the loopback address at a free port, then sends a Volley GET through
 * StarterApplication's queue and waits for the body. The request is an anonymous subclass that
 * decodes the bytes as UTF-8 and stores the result, or the error text, in an AtomicReference
 * shared with the polling loop.
 */
package com.telvavia.dorian_popa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.sun.net.httpserver.HttpServer;
import com.telvavia.dorian_popa.application.StarterApplication;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request goes through the application's one queue to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetQueueTest {

  @Test
  public void requestIsTaggedAndAnswered() throws Exception {
    // Port 0 lets the system choose a free port; the actual one is read back from getAddress when
    // building the URL.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      byte[] body = "pong".getBytes(StandardCharsets.UTF_8);
      // The length has to be sent before the body bytes are written.
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    AtomicReference<String> answer = new AtomicReference<>();
    Request<String> request = new Request<String>(Request.Method.GET, url, error -> answer.set("error: " + error)) {
      @Override
      protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
      }

      @Override
      protected void deliverResponse(String response) {
        answer.set(response);
      }
    };

    StarterApplication application = StarterApplication.getInstance();
    application.addToRequestQueue(request);
    // addToRequestQueue has to tag the request with StarterApplication.TAG.
    assertEquals(StarterApplication.TAG, request.getTag());
    // Two calls give the very same queue object.
    assertSame(application.getRequestQueue(), application.getRequestQueue());
    // Polls at most 250 times 20 ms, about five seconds. Volley delivers results on the main
    // looper, which Robolectric runs only when idled, so each pass idles it.
    for (int i = 0; i < 250 && answer.get() == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Stopped before the final assertion, so the server is closed whether or not the answer
    // matches.
    server.stop(0);
    assertEquals("pong", answer.get());
  }
}
