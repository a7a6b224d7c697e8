/*
 * Scales a video frame for Glide so it fits inside the requested thumbnail size with its aspect
 * ratio kept.
 */
package com.jalvivan.easy.trending.video.editor.app.Utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Fits a video frame into the thumbnail, keeping its aspect ratio.
 */
public class BitmapTransform extends BitmapTransformation {

  public BitmapTransform(Context context) {
    super(context);
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap frame, int outWidth, int outHeight) {
    // For example, 1280x720 into 320x320 scales by 0.25, giving 320x180.
    return TransformationUtils.fitCenter(frame, pool, outWidth, outHeight);
  }

  @Override
  public String getId() {
    // Part of Glide's cache key for the result.
    return "BitmapTransform";
  }
}
