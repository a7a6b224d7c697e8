package com.jalvivan.easy.trending.video.editor.app.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A list that lays its items out in a row.
 */
public class HorizontalView extends Gallery {

  public HorizontalView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
