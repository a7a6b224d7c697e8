// Stand-in for HorizontalWheelView, under the member names its callers use: a wheel seen from the
// side, turned by a horizontal drag (dragging to the left turns it forward); each move reports
// the turn in degrees.
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalWheelView extends View {

  public interface a_2 {
    void a(double deltaAngle);
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int marksCount = 40;
  private double angle;
  private float lastX;
  private a_2 listener;

  public HorizontalWheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(0xFF424242);
    paint.setColor(Color.WHITE);
  }

  public void setMarksCount(int marksCount) {
    this.marksCount = marksCount;
    invalidate();
  }

  public double getDegreesAngle() {
    return angle;
  }

  public void setListener(a_2 listener) {
    this.listener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      getParent().requestDisallowInterceptTouchEvent(true);
    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
      // The visible half of the wheel spans the view's width.
      double delta = (lastX - event.getX()) * 180.0 / getWidth();
      angle += delta;
      invalidate();
      if (listener != null) {
        listener.a(delta);
      }
    }
    lastX = event.getX();
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float half = getWidth() / 2f;
    for (int i = 0; i < marksCount; i++) {
      double mark = Math.toRadians(i * 360.0 / marksCount - angle);
      if (Math.sin(mark) > 0) {
        float x = (float) (half - Math.cos(mark) * half);
        canvas.drawLine(x, getHeight() / 4f, x, getHeight() * 3 / 4f, paint);
      }
    }
  }
}
