/*
 * Robolectric tests of the trim and crop screens: selecting a span with the range bar and the
 * wheels, cropping, playing, the back key, a broken input file, and leaving and returning to each
 * playing screen. Videos come from TestSupport with one colour per second. save clicks save, waits
 * for the SavedActivity intent and resolves its FILENAME under the app folder. Outputs are checked
 * by length, size and the colour at their centre. Static wheel-angle fields live for the whole
 * run, so tests set them to 0 before dragging a wheel.
 */
package com.jalvivan.easy.trending.video.editor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.bradaza.rangeseekbar.SeekBarRangedView;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrimCropTest {

  /** The screens that play the video they are given. */
  private static final List<Class<? extends Activity>> PLAYING_SCREENS =
      Arrays.asList(TrimVideoActivity.class, CropVideoActivity.class, ThumbnailActivity.class);

  /**
   * 100 ms of looper time after setup lets the posted player work run before the test reads views.
   */
  private static <T extends android.app.Activity> T open(Class<T> screen, File video) {
    T activity = Robolectric.buildActivity(screen, new Intent().putExtra("VIDEOPATH", video.getPath())).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    return activity;
  }

  /** Saves, waits for the saved screen to open, and gives the file it names. */
  private static File save(android.app.Activity activity) throws Exception {
    activity.findViewById(R.id.saveButton).performClick();
    // The saved screen starts only after encoding finishes on another thread, so peek is polled
    // without consuming the intent.
    TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    // getNextStartedActivity consumes the intent that peek only looked at.
    Intent saved = shadowOf(activity).getNextStartedActivity();
    assertEquals(SavedActivity.class.getName(), saved.getComponent().getClassName());
    assertTrue(activity.isFinishing());
    return new File(TestSupport.appFolder(), saved.getStringExtra("FILENAME"));
  }

  @Test
  public void trimSavesTheSelectedSpan() throws Exception {
    // Four seconds of red, lime, blue and yellow with a tone.
    File video = TestSupport.video("trim.mp4", 320, 240, true, "red", "lime", "blue", "yellow");
    TrimVideoActivity trim = open(TrimVideoActivity.class, video);
    SeekBarRangedView range = trim.findViewById(R.id.rangeSeekBar);
    // The range's maximum is the video's length in ms, within 1 ms.
    assertEquals(4000, range.getSelectedMaxValue(), 1);
    assertEquals(View.VISIBLE, trim.findViewById(R.id.videoControl).getVisibility());

    // Drag the start thumb to a quarter and the end thumb to three quarters of the bar.
    float width = range.getWidth();
    // Press at the start thumb and move to a quarter: 4000 / 4 = 1000 ms; the end thumb goes to
    // 3000 ms, leaving a 2 s span.
    TestSupport.drag(range, 0, width / 4, width / 4);
    TestSupport.drag(range, width, width * 3 / 4, width * 3 / 4);
    assertEquals("Trim : 00:02", ((TextView) trim.findViewById(R.id.trimTime)).getText().toString());

    File out = save(trim);
    assertEquals(2.0, TestSupport.seconds(out), 0.1);
    // 0.5 s into the output is 1.5 s of the source, which is lime; 1.5 s is source 2.5 s, blue.
    assertEquals("lime", TestSupport.colourAt(out, 0.5));
    assertEquals("blue", TestSupport.colourAt(out, 1.5));
  }

  @Test
  public void wheelsStepTheRangeBy200msAndPlayRunsTheTimelineUntilStop() throws Exception {
    TrimVideoActivity.startAngle = 0;
    TrimVideoActivity.endAngle = 0;
    File video = TestSupport.video("wheel.mp4", 160, 120, false, "red", "lime", "blue");
    TrimVideoActivity trim = open(TrimVideoActivity.class, video);
    SeekBarRangedView range = trim.findViewById(R.id.rangeSeekBar);
    // Starting from 1000 ms makes each 200 ms step easy to read below.
    range.setSelectedMinValue(1000);

    View startWheel = trim.findViewById(R.id.startWheelView);
    TestSupport.drag(startWheel, 60, 59.75f, 59.75f); // turned forward a little: 200 ms earlier
    // 1000 - 200 = 800.
    assertEquals(800, range.getSelectedMinValue(), 0);
    TestSupport.drag(startWheel, 50, 60, 70, 70); // turned back twice: 400 ms later
    // 800 + 2 x 200 = 1200.
    assertEquals(1200, range.getSelectedMinValue(), 0);
    // The end wheel moves from 60 to 50, one step: the maximum goes from the 3000 ms length down
    // to 2800.
    TestSupport.drag(trim.findViewById(R.id.endWheelView), 60, 50, 50);
    assertEquals(2800, range.getSelectedMaxValue(), 0);
    assertEquals("Start : 00:01", ((TextView) trim.findViewById(R.id.startTime)).getText().toString());
    assertEquals("End : 00:02", ((TextView) trim.findViewById(R.id.endTime)).getText().toString());
    // 2800 - 1200 = 1600 ms shows as 00:01, so the label drops the fraction.
    assertEquals("Trim : 00:01", ((TextView) trim.findViewById(R.id.trimTime)).getText().toString());

    VideoView player = trim.findViewById(R.id.videoView);
    IndicatorSeekBar timeLine = trim.findViewById(R.id.timeLine);
    ShadowChoreographer.setPaused(true); // frames follow the clock
    trim.findViewById(R.id.iv_play).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    assertTrue(player.d());
    // Play starts at 1200 ms, so 800 ms later the timeline should be near 2000, within 100.
    assertEquals(2000, timeLine.getProgressFloat(), 100);
    trim.findViewById(R.id.iv_stop).performClick();
    assertFalse(player.d());

    // onKeyDown is called directly with a back key press.
    trim.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(trim.isFinishing());
  }

  @Test
  public void cropSavesTheWindowsPartOfTheSpanInVideoPixels() throws Exception {
    File video = TestSupport.video("crop.mp4", 640, 360, true, "red", "lime", "blue");
    CropVideoActivity crop = open(CropVideoActivity.class, video);
    // The video fills the screen's width: 320 x 180 view pixels, half the video's.
    SeekBarRangedView range = crop.findViewById(R.id.rangeSeekBar);
    // The span is 1200 to 2000 ms before the wheel moves the start back to 1000.
    range.setSelectedMinValue(1200);
    range.setSelectedMaxValue(2000);
    CropVideoActivity.lastStartWheelAngle = 0;
    TestSupport.drag(crop.findViewById(R.id.startWheelView), 60, 59.75f, 59.75f); // turned forward a little: from 1000
    crop.findViewById(R.id.iv_landscape_crop).performClick(); // 16:8: 320 x 160 at (0, 10)

    File out = save(crop);
    // The 320 x 160 view window at half scale is 640 x 320 video pixels.
    assertEquals("640,320", TestSupport.probe(out, "stream=width,height"));
    // 1000 to 2000 ms is one second; its middle, source 1.5 s, is lime.
    assertEquals(1.0, TestSupport.seconds(out), 0.1);
    assertEquals("lime", TestSupport.colourAt(out, 0.5));
  }

  @Test
  public void customCropSavesTheWindowTheUserMovedAndResized() throws Exception {
    // drawbox fills the lower-left quarter with blue: x 0, y ih/2, width iw/2, height ih/2.
    File video = TestSupport.video("custom.mp4", 480, 480, false, "red,drawbox=0:ih/2:iw/2:ih/2:blue:fill");
    CropVideoActivity crop = open(CropVideoActivity.class, video);
    crop.findViewById(R.id.iv_custom_crop).performClick();
    View window = crop.findViewById(R.id.cropperView); // 320 x 320 view pixels
    float side = window.getWidth(), half = side / 2;
    // Dragging the bottom-right corner to the middle halves the window to 160 view pixels square.
    TestSupport.drag(window, new float[] {side - 1, half, half}, new float[] {side - 1, half, half}); // corner to the middle
    // The press is inside the window, so the drag moves it down until it stops at the bottom edge,
    // over the lower-left quarter.
    TestSupport.drag(window, new float[] {half / 2, half / 2}, new float[] {half / 2, side}); // down as far as it goes

    File out = save(crop);
    // 160 view pixels at 480 / 320 = 1.5 video pixels each gives 240.
    assertEquals("240,240", TestSupport.probe(out, "stream=width,height"));
    assertEquals("blue", TestSupport.colourAt(out, 0.5));
  }

  @Test
  public void aFileThatIsNoVideoIsTriedOnce() throws Exception {
    File broken = new File(Environment.getExternalStorageDirectory(), "broken.mp4");
    broken.getParentFile().mkdirs();
    // A file with an mp4 name that holds only text.
    Files.write(broken.toPath(), "no video".getBytes());
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    for (Class<? extends Activity> screen : PLAYING_SCREENS) {
      Robolectric.buildActivity(screen, new Intent().putExtra("VIDEOPATH", broken.getPath())).create();
      // At most ten tasks run: a screen that keeps posting retries leaves the looper busy and
      // fails the check below.
      for (int task = 0; task < 10 && !looper.isIdle(); task++) {
        looper.runOneTask();
      }
      // The screen's name is the failure message.
      assertTrue(screen.getSimpleName(), looper.isIdle());
    }
  }

  @Test
  public void aScreenLeftAndComeBackToPlaysAgain() throws Exception {
    File video = TestSupport.video("again.mp4", 160, 120, false, "red", "lime");
    for (Class<? extends Activity> screen : PLAYING_SCREENS) {
      ActivityController<? extends Activity> controller =
          Robolectric.buildActivity(screen, new Intent().putExtra("VIDEOPATH", video.getPath())).setup();
      // A full round trip through pause, stop, restart, start and resume before playing.
      controller.pause().stop().restart().start().resume();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      VideoView player = controller.get().findViewById(R.id.videoView);
      ((ViewGroup) player.getVideoControls()).getChildAt(0).performClick();
      assertTrue(screen.getSimpleName(), player.d());
    }
  }
}
