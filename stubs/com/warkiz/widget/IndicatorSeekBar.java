// Stand-in for IndicatorSeekBar: a seek bar over a float min..max that a touch moves while it is
// enabled; it is drawn grey while disabled.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {

  public interface OnSeekBarChangeListener {
    void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

    /**
     * Never called by this stub, which has no ticks or sections; IndicatorSeekBar calls it when
     * the thumb moves onto another tick's section.
     */
    void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);

    void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private float min = 0, max = 100, progress;
  private boolean showValue;
  private OnSeekBarChangeListener listener;

  public IndicatorSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
    this.listener = listener;
  }

  public void setMin(float min) {
    this.min = min;
    set(progress, false);
  }

  public void setMax(float max) {
    this.max = max;
    set(progress, false);
  }

  public float getMax() {
    return max;
  }

  public void setProgress(float progress) {
    set(progress, false);
  }

  public int getProgress() {
    return Math.round(progress);
  }

  public float getProgressFloat() {
    return progress;
  }

  /** Shows the progress over the thumb. */
  public void a(boolean showValue) {
    this.showValue = showValue;
    invalidate();
  }

  private void set(float value, boolean fromUserTouch) {
    float old = progress;
    progress = Math.max(min, Math.min(value, max));
    invalidate();
    if (listener != null && progress != old) {
      listener.onProgressChanged(this, getProgress(), progress, fromUserTouch);
    }
  }

  private float trackWidth() {
    return getWidth() - getPaddingLeft() - getPaddingRight();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN && listener != null) {
      listener.onStartTrackingTouch(this, getProgress());
    }
    set(min + (event.getX() - getPaddingLeft()) / trackWidth() * (max - min), true);
    if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
      listener.onStopTrackingTouch(this);
    }
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float y = getHeight() / 2f;
    float x = getPaddingLeft() + (max > min ? (progress - min) / (max - min) : 0) * trackWidth();
    paint.setStrokeWidth(y / 3);
    paint.setColor(Color.LTGRAY);
    canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + trackWidth(), y, paint);
    paint.setColor(isEnabled() ? 0xFFE65100 : Color.GRAY);
    canvas.drawLine(getPaddingLeft(), y, x, y, paint);
    canvas.drawCircle(x, y, y / 2, paint);
    if (showValue) {
      paint.setTextSize(y / 2);
      canvas.drawText("" + getProgress(), x, y / 3, paint);
    }
  }
}
