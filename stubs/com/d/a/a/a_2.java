// Stand-in for the async HTTP client AdLoader calls as a_2.a(url, handler): a GET in a background
// thread, answered to the handler on the main thread.
package com.d.a.a;

import android.os.Handler;
import android.os.Looper;

import b.a.a.a.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class a_2 {

  public void a(String url, c_2 handler) {
    Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      int status = 0;
      List<e_2> headers = new ArrayList<>();
      byte[] body = null;
      Throwable error = null;
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        status = connection.getResponseCode();
        connection.getHeaderFields().forEach((name, values) -> {
          if (name != null) {
            values.forEach(value -> headers.add(new e_2(name, value)));
          }
        });
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        body = in == null ? new byte[0] : in.readAllBytes();
        if (status < 200 || status >= 300) {
          error = new IOException("HTTP " + status);
        }
      } catch (IOException e) {
        error = e;
      }
      int code = status;
      byte[] content = body;
      Throwable failure = error;
      e_2[] all = headers.toArray(new e_2[0]);
      main.post(() -> {
        if (failure == null) {
          handler.a(code, all, content);
        } else {
          handler.a(code, all, content, failure);
        }
      });
    }).start();
  }
}
