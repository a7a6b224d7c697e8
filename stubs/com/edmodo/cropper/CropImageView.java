// Stand-in for the cropper's CropImageView, under the member names its callers use: an ImageView
// with a crop window over its bitmap. Free, the window starts as the whole bitmap; with a fixed
// aspect ratio it starts as the largest centred window of that ratio. A drag from inside the window
// moves it; free, a drag from near an edge or corner moves that edge or both. The window stays on
// the bitmap, and its edges in view pixels stay current in the static fields a (bottom), b (left),
// c (right) and d (top).
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
  public static float a, b, c, d;
  private final Paint paint = new Paint();
  private boolean fixedAspectRatio;
  private int ratioX = 1, ratioY = 1;
  /** How near an edge, in view pixels, a touch takes hold of it; a window stays twice as wide. */
  private static final float TOUCH_MARGIN = 24;
  private final RectF picture = new RectF();
  private float lastX, lastY;
  private boolean dragLeft, dragTop, dragRight, dragBottom, dragWindow;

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
    if (changed) {
      updateWindow();
    }
  }

  private void updateWindow() {
    if (getDrawable() == null) {
      return;
    }
    picture.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
    getImageMatrix().mapRect(picture);
    picture.offset(getPaddingLeft(), getPaddingTop());
    RectF window = new RectF(picture);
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
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX(), y = event.getY();
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      boolean nearWindow = !fixedAspectRatio && x > b - TOUCH_MARGIN && x < c + TOUCH_MARGIN
          && y > d - TOUCH_MARGIN && y < a + TOUCH_MARGIN;
      dragLeft = nearWindow && Math.abs(x - b) < TOUCH_MARGIN;
      dragRight = nearWindow && Math.abs(x - c) < TOUCH_MARGIN;
      dragTop = nearWindow && Math.abs(y - d) < TOUCH_MARGIN;
      dragBottom = nearWindow && Math.abs(y - a) < TOUCH_MARGIN;
      dragWindow = !(dragLeft || dragRight || dragTop || dragBottom) && x > b && x < c && y > d && y < a;
    } else if (dragWindow) {
      float dx = Math.max(picture.left - b, Math.min(picture.right - c, x - lastX));
      float dy = Math.max(picture.top - d, Math.min(picture.bottom - a, y - lastY));
      b += dx;
      c += dx;
      d += dy;
      a += dy;
    } else {
      if (dragLeft) {
        b = Math.max(picture.left, Math.min(c - 2 * TOUCH_MARGIN, x));
      }
      if (dragRight) {
        c = Math.min(picture.right, Math.max(b + 2 * TOUCH_MARGIN, x));
      }
      if (dragTop) {
        d = Math.max(picture.top, Math.min(a - 2 * TOUCH_MARGIN, y));
      }
      if (dragBottom) {
        a = Math.min(picture.bottom, Math.max(d + 2 * TOUCH_MARGIN, y));
      }
    }
    lastX = x;
    lastY = y;
    invalidate();
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawRect(b, d, c, a, paint);
  }
}
