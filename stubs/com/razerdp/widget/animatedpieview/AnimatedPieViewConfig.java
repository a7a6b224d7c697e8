// Stand-in for AnimatedPieView's configuration, under the member names its callers use (see
// AnimatedPieView).
package com.razerdp.widget.animatedpieview;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {
  float startAngle;
  boolean drawText;
  float textSize = 12;
  int padding;
  long duration;
  final List<SimplePieInfo> slices = new ArrayList<>();

  /** The angle the first slice starts at, in degrees (0 is three o'clock). */
  public AnimatedPieViewConfig a(float startAngle) {
    this.startAngle = startAngle;
    return this;
  }

  /** Whether the slices' descriptions are drawn. */
  public AnimatedPieViewConfig b(boolean drawText) {
    this.drawText = drawText;
    return this;
  }

  /** The descriptions' text size in pixels. */
  public AnimatedPieViewConfig f(float textSize) {
    this.textSize = textSize;
    return this;
  }

  /** The space around the pie in pixels. */
  public AnimatedPieViewConfig d(int padding) {
    this.padding = padding;
    return this;
  }

  /** How long the pie takes to draw itself, in ms. */
  public AnimatedPieViewConfig a(long duration) {
    this.duration = duration;
    return this;
  }

  /** Adds a slice, when it is shown. */
  public AnimatedPieViewConfig a(SimplePieInfo slice, boolean shown) {
    if (shown) {
      slices.add(slice);
    }
    return this;
  }
}
