// Stand-in for RoundCornerProgressBar: the platform's horizontal progress bar over 0..100.
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundCornerProgressBar extends ProgressBar {

  public RoundCornerProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs, android.R.attr.progressBarStyleHorizontal);
  }

  public void setProgress(float progress) {
    // Rounds to a whole number, while the library keeps the float progress.
    setProgress(Math.round(progress));
  }
}
