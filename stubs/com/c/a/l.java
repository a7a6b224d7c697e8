// Stand-in for the image loader the adapters call as l.a(view, uri): it hands the load of a
// file:///, file:///android_asset/ or http(s) URI to Glide.
package com.c.a;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class l {

  public static void a(ImageView view, String uri) {
    Glide.with(view.getContext()).load(uri).into(view);
  }
}
