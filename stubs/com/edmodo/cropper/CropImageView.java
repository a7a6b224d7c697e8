// Stand-in for the cropper's CropImageView, under the member names its callers use: an ImageView
// with a crop window over its bitmap. Free, the window spans the whole bitmap; with a fixed
// aspect ratio it is the largest centred window of that ratio. The window's edges in view pixels
// stay current in the static fields a (bottom), b (left), c (right) and d (top).
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
  public static float a, b, c, d;
  private final Paint paint = new Paint();
  private boolean fixedAspectRatio;
  private int ratioX = 1, ratioY = 1;

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(4);
    paint.setColor(Color.YELLOW);
  }

  public void setFixedAspectRatio(boolean fixed) {
    fixedAspectRatio = fixed;
    updateWindow();
  }

  /** Sets the aspect ratio x:y. */
  public void a(int x, int y) {
    ratioX = x;
    ratioY = y;
    updateWindow();
  }

  @Override
  public void setImageBitmap(Bitmap bitmap) {
    super.setImageBitmap(bitmap);
    updateWindow();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    updateWindow();
  }

  private void updateWindow() {
    if (getDrawable() == null) {
      return;
    }
    RectF window = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
    getImageMatrix().mapRect(window);
    window.offset(getPaddingLeft(), getPaddingTop());
    if (fixedAspectRatio) {
      float scale = Math.min(window.width() / ratioX, window.height() / ratioY);
      window.inset((window.width() - ratioX * scale) / 2, (window.height() - ratioY * scale) / 2);
    }
    a = window.bottom;
    b = window.left;
    c = window.right;
    d = window.top;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawRect(b, d, c, a, paint);
  }
}
