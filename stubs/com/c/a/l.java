// Stand-in for the image loader the adapters call as l.a(view, uri): it hands the load of a
// file:///, file:///android_asset/ or http(s) URI to Glide, through a target that leaves the
// view's tag to the adapters.
package com.c.a;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class l {

  public static void a(ImageView view, String uri) {
    Glide.with(view.getContext()).load(uri).into(new SimpleTarget<GlideDrawable>() {
      @Override
      public void onResourceReady(GlideDrawable image, GlideAnimation<? super GlideDrawable> animation) {
        view.setImageDrawable(image);
      }
    });
  }
}
