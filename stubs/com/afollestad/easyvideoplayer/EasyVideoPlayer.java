// Stand-in for EasyVideoPlayer, under the member names its callers use: it plays through the
// ExoMedia VideoView stand-in, which draws no frames but keeps time.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class EasyVideoPlayer extends FrameLayout {
  private final VideoView video;
  private EasyVideoPlayerCallback callback;
  private boolean autoPlay;

  public EasyVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    video = new VideoView(context, null);
    addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    video.setOnPreparedListener(() -> {
      if (autoPlay) {
        video.e();
      }
    });
    video.setOnCompletionListener(() -> {
      if (callback != null) {
        callback.d(this);
      }
    });
    video.setOnErrorListener(e -> {
      if (callback != null) {
        callback.onError(this, e);
      }
      return true;
    });
  }

  /** Plays each source as soon as it is prepared. */
  public void a() {
    autoPlay = true;
  }

  public void setCallback(EasyVideoPlayerCallback callback) {
    this.callback = callback;
  }

  public void setSource(Uri source) {
    video.setVideoPath(source.getPath());
  }

  /** Seeks to the start. */
  public void f() {
    video.a(0);
  }

  /** Starts playing. */
  public void g() {
    video.e();
  }

  /** Releases the player. */
  public void i() {
    video.a();
  }
}
