// Stand-in for the async HTTP client's response handler (see a_2).
package com.d.a.a;

import b.a.a.a.e_2;

public interface c_2 {
  /** A 2xx reply. */
  void a(int statusCode, e_2[] headers, byte[] body);

  /** Any other reply, or no reply: then statusCode is 0 and body null. */
  void a(int statusCode, e_2[] headers, byte[] body, Throwable error);
}
