package com.jalvivan.easy.trending.video.editor.app.Utils;

import java.util.Locale;

/**
 * Times in milliseconds as text.
 */
public class TimeFormatter {

  /** Minutes and seconds, as in 01:05. */
  public static String formatTime(long milliseconds) {
    return String.format(Locale.US, "%02d:%02d", milliseconds / 60000, milliseconds / 1000 % 60);
  }

  /** HH:MM:SS.mmm, as ffmpeg's -ss takes it. */
  public static String formatWithMillis(long milliseconds) {
    return String.format(Locale.US, "%02d:%02d:%02d.%03d", milliseconds / 3600000, milliseconds / 60000 % 60,
        milliseconds / 1000 % 60, milliseconds % 1000);
  }
}
