// Stand-in for ExoMedia's VideoView, under the member names its callers use. It draws no frames (a
// renderer is not rebuilt) but keeps time: it reads the video's length with
// MediaMetadataRetriever, and while it plays its position follows the clock to the end.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final VideoControls controls;
  private OnPreparedListener preparedListener;
  private OnCompletionListener completionListener;
  private OnErrorListener errorListener;
  private long duration, position, startedAt;
  private boolean playing;
  private final Runnable completion = this::complete;

  public VideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.BLACK);
    controls = new VideoControls(context);
    addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    controls.d();
  }

  private void complete() {
    playing = false;
    position = duration;
    controls.update();
    if (completionListener != null) {
      completionListener.onCompletion();
    }
  }

  /** Reads the video's length, then posts onPrepared, or onError when it can't. */
  public void setVideoPath(String path) {
    h();
    try {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      // The length is read on the calling thread, so this call blocks while the file is opened,
      // whereas ExoMedia prepares the media in the background.
      retriever.setDataSource(path);
      long length = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
      retriever.release();
      handler.post(() -> {
        duration = length;
        controls.update();
        if (preparedListener != null) {
          preparedListener.onPrepared();
        }
      });
    } catch (Exception e) {
      handler.post(() -> {
        if (errorListener != null) {
          errorListener.onError(e);
        }
      });
    }
  }

  public void setOnPreparedListener(OnPreparedListener listener) {
    preparedListener = listener;
  }

  public void setOnCompletionListener(OnCompletionListener listener) {
    completionListener = listener;
  }

  public void setOnErrorListener(OnErrorListener listener) {
    errorListener = listener;
  }

  public long getDuration() {
    return duration;
  }

  public long getCurrentPosition() {
    return playing ? Math.min(duration, position + SystemClock.uptimeMillis() - startedAt) : position;
  }

  /** Starts playing. */
  public void e() {
    if (!playing && position < duration) {
      playing = true;
      startedAt = SystemClock.uptimeMillis();
      handler.postDelayed(completion, duration - position);
      controls.update();
    }
  }

  /** Pauses. */
  public void f() {
    if (playing) {
      position = getCurrentPosition();
      playing = false;
      handler.removeCallbacks(completion);
      controls.update();
    }
  }

  /** Is playing. */
  public boolean d() {
    return playing;
  }

  /** Seeks to the time in ms. */
  public void a(long milliseconds) {
    boolean wasPlaying = playing;
    f();
    position = Math.max(0, Math.min(milliseconds, duration));
    controls.update();
    if (wasPlaying) {
      e();
    }
  }

  /** Stops playback. */
  public void c() {
    f();
    position = 0;
    controls.update();
  }

  /** Releases the player. */
  public void a() {
    h();
  }

  /** Resets the player: no video until a path is set again. */
  public void h() {
    c();
    duration = 0;
    handler.removeCallbacksAndMessages(null);
  }

  /** Shows the controls. */
  public void b() {
    controls.setVisibility(VISIBLE);
  }

  public VideoControls getVideoControls() {
    return controls;
  }

  /** A play/pause toggle and a seek bar that seeks. */
  public class VideoControls extends LinearLayout {
    final Button playPause;
    final SeekBar seekBar;

    VideoControls(Context context) {
      super(context);
      setBackgroundColor(0x80000000);
      playPause = new Button(context);
      playPause.setOnClickListener(v -> {
        if (playing) {
          f();
        } else {
          e();
        }
      });
      seekBar = new SeekBar(context);
      seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
          if (fromUser) {
            a(progress);
          }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
      });
      addView(playPause);
      addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
      update();
    }

    void update() {
      playPause.setText(playing ? "Pause" : "Play");
      seekBar.setMax((int) duration);
      seekBar.setProgress((int) getCurrentPosition());
    }

    /** Hides the controls. */
    public void d() {
      setVisibility(GONE);
    }
  }
}
