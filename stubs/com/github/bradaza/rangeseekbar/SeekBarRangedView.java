// Stand-in for SeekBarRangedView, under the member names its callers use: a range bar over
// 0..max whose thumbs a drag moves.
package com.github.bradaza.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekBarRangedView extends View {

  public interface a_2 {
    /** The range has been set. */
    void a(SeekBarRangedView view, float minValue, float maxValue);

    /** A thumb is being dragged. */
    void b(SeekBarRangedView view, float minValue, float maxValue);
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private float max = 100, selectedMin = 0, selectedMax = 100;
  private boolean draggingMin;
  private a_2 listener;

  public SeekBarRangedView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnSeekBarRangedChangeListener(a_2 listener) {
    this.listener = listener;
  }

  /** A selected max that sat at the old max follows it. */
  public void setMaxValue(float maxValue) {
    boolean follow = selectedMax == max;
    max = maxValue;
    selectedMax = follow ? max : Math.min(selectedMax, max);
    selectedMin = Math.min(selectedMin, selectedMax);
    invalidate();
  }

  public float getSelectedMinValue() {
    return selectedMin;
  }

  public float getSelectedMaxValue() {
    return selectedMax;
  }

  public void setSelectedMinValue(float value) {
    selectedMin = Math.max(0, Math.min(value, selectedMax));
    changed();
  }

  public void setSelectedMaxValue(float value) {
    selectedMax = Math.max(selectedMin, Math.min(value, max));
    changed();
  }

  private void changed() {
    invalidate();
    if (listener != null) {
      listener.a(this, selectedMin, selectedMax);
    }
  }

  private float x(float value) {
    return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (max > 0 ? value / max : 0);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float width = getWidth() - getPaddingLeft() - getPaddingRight();
    float value = Math.max(0, Math.min(max, (event.getX() - getPaddingLeft()) / width * max));
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        draggingMin = Math.abs(event.getX() - x(selectedMin)) <= Math.abs(event.getX() - x(selectedMax));
        return true;
      case MotionEvent.ACTION_MOVE:
        if (draggingMin) {
          selectedMin = Math.min(value, selectedMax);
        } else {
          selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        if (listener != null) {
          listener.b(this, selectedMin, selectedMax);
        }
        return true;
      case MotionEvent.ACTION_UP:
        changed();
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float y = getHeight() / 2f;
    paint.setStrokeWidth(y / 2);
    paint.setColor(Color.LTGRAY);
    canvas.drawLine(x(0), y, x(max), y, paint);
    paint.setColor(0xFF1565C0);
    canvas.drawLine(x(selectedMin), y, x(selectedMax), y, paint);
    canvas.drawCircle(x(selectedMin), y, y * 0.8f, paint);
    canvas.drawCircle(x(selectedMax), y, y * 0.8f, paint);
  }
}
