// Stand-in for AnimatedPieView's slice (see AnimatedPieView).
package com.razerdp.widget.animatedpieview.data;

public class SimplePieInfo {
  public final double value;
  public final int color;
  public final String description;

  public SimplePieInfo(double value, int color) {
    this(value, color, null);
  }

  public SimplePieInfo(double value, int color, String description) {
    this.value = value;
    this.color = color;
    this.description = description;
  }
}
