// Stand-in for AnimatedPieView, under the member names its callers use: a pie with one slice per
// value, sized by its share of the values, in its colour, drawn round from the start angle.
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

public class AnimatedPieView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private AnimatedPieViewConfig config;
  private float drawn;

  public AnimatedPieView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Takes the configuration. */
  public void a(AnimatedPieViewConfig config) {
    this.config = config;
  }

  /** Starts drawing the pie. */
  public void a() {
    ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
    animator.setDuration(config.duration);
    animator.addUpdateListener(animation -> {
      drawn = (float) animation.getAnimatedValue();
      invalidate();
    });
    animator.start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (config == null) {
      return;
    }
    double total = 0;
    for (SimplePieInfo slice : config.slices) {
      total += slice.value;
    }
    float side = Math.min(getWidth(), getHeight()) - 2 * config.padding;
    RectF oval = new RectF(config.padding, config.padding, config.padding + side, config.padding + side);
    float start = config.startAngle, left = drawn;
    paint.setTextSize(config.textSize);
    for (SimplePieInfo slice : config.slices) {
      float sweep = total > 0 ? (float) (360 * slice.value / total) : 0;
      paint.setColor(slice.color);
      canvas.drawArc(oval, start, Math.min(sweep, left), true, paint);
      // Descriptions are drawn in black inside their slice, half the radius out from the centre,
      // and only once the slice is fully swept; AnimatedPieView draws them outside the pie with
      // guide lines.
      if (config.drawText && slice.description != null && left >= sweep) {
        double middle = Math.toRadians(start + sweep / 2);
        paint.setColor(Color.BLACK);
        canvas.drawText(slice.description, (float) (oval.centerX() + Math.cos(middle) * side / 4),
            (float) (oval.centerY() + Math.sin(middle) * side / 4), paint);
      }
      start += sweep;
      left = Math.max(0, left - sweep);
    }
  }
}
