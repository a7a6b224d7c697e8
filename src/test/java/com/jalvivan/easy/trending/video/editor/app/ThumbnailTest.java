/*
 * Robolectric tests of the thumbnail screen on videos that TestSupport generates with one colour
 * per second. In Single mode the screen saves the frame where the player was paused into the app
 * folder and inserts it into the media store. In Multiple mode it saves frames at the interval
 * chosen on the timeline into a subfolder named by the screen's fileName. Each saved frame is
 * checked by the colour at its centre, so the expected colour list shows which seconds were saved.
 */
package com.jalvivan.easy.trending.video.editor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.jalvivan.easy.trending.video.editor.app.Utils.HorizontalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

  /** Opens the screen on the video and answers its question with Single (button2) or Multiple (button1). */
  private static ThumbnailActivity open(File video, int mode) {
    // The screen reads the video path from the VIDEOPATH extra.
    ThumbnailActivity activity = Robolectric.buildActivity(ThumbnailActivity.class,
        new Intent().putExtra("VIDEOPATH", video.getPath())).setup().get();
    // The Single/Multiple question is already showing after setup; mode is the id of the button to
    // click.
    ShadowDialog.getLatestDialog().findViewById(mode).performClick();
    // 100 ms of looper time lets the work posted after the choice run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    return activity;
  }

  private static List<String> colours(List<File> files) throws Exception {
    List<String> colours = new ArrayList<>();
    for (File file : files) {
      // An image file has one frame, so time 0 reads it.
      colours.add(TestSupport.colourAt(file, 0));
    }
    return colours;
  }

  @Test
  public void singleSavesTheFrameThePlayersControlsPicked() throws Exception {
    // Red for 0 to 1 s, lime for 1 to 2 s, blue for 2 to 3 s.
    File video = TestSupport.video("my frames.mp4", 320, 240, false, "red", "lime", "blue");
    ThumbnailActivity screen = open(video, android.R.id.button2);
    ImageView single = screen.findViewById(R.id.singleThumbnail);
    assertEquals(View.VISIBLE, single.getVisibility());

    VideoView player = screen.findViewById(R.id.videoView);
    // Child 0 of the player's controls is used as the play/pause button.
    View playPause = ((ViewGroup) player.getVideoControls()).getChildAt(0);
    playPause.performClick();
    // 1.5 s of looper time plays into the lime second, so the pause lands on lime.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    playPause.performClick();
    screen.findViewById(R.id.saveButton).performClick();
    single.performClick(); // no frame yet: nothing to show
    // The tag holds the saved frame's path once saving ends on its background work.
    TestSupport.waitFor(() -> single.getTag() != null);

    File frame = new File(single.getTag().toString());
    assertEquals(TestSupport.appFolder(), frame.getParentFile());
    assertEquals("lime", TestSupport.colourAt(frame, 0));
    assertNotNull(single.getDrawable());
    // The first insert statement's DATA column must equal the saved path.
    assertEquals(frame.getPath(), shadowOf(screen.getContentResolver()).getInsertStatements().get(0)
        .getContentValues().getAsString(MediaStore.MediaColumns.DATA));
    single.performClick();
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  public void multipleSavesAFrameEveryNSecondsLessTheFirstAndLast() throws Exception {
    // Five seconds: red, lime, blue, yellow, white.
    File video = TestSupport.video("every.mp4", 320, 240, false, "red", "lime", "blue", "yellow", "white");
    ThumbnailActivity screen = open(video, android.R.id.button1);
    // A drag at x 0 sets the lowest interval, one second according to the announcement below.
    TestSupport.drag(screen.findViewById(R.id.timeLine), 0, 0); // as far down as it goes
    assertEquals("Take a photo every 1 seconds.", ((TextView) screen.findViewById(R.id.announcement)).getText().toString());

    screen.findViewById(R.id.saveButton).performClick();
    TestSupport.waitFor(() -> !screen.progressDialog.isShowing());
    File folder = new File(TestSupport.appFolder(), screen.fileName);
    List<File> frames = com.jalvivan.easy.trending.video.editor.app.Utils.FileUtils.listFilesRecursive(folder);
    // Only blue and yellow, the third and fourth seconds, are expected, in the order
    // listFilesRecursive returns them.
    assertEquals(Arrays.asList("blue", "yellow"), colours(frames));
    HorizontalView list = screen.findViewById(R.id.thumbnailPhoto);
    assertTrue(list.getAdapter().getCount() > 0);
    // The idle lays out the list so that child 0 exists to click.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    list.performItemClick(list.getChildAt(0), 0, 0);
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  public void everyTwoSecondsOfATwoSecondVideoSavesNoFrameAndClosesTheProgress() throws Exception {
    File video = TestSupport.video("short.mp4", 160, 120, false, "red", "lime");
    ThumbnailActivity screen = open(video, android.R.id.button1);
    View timeLine = screen.findViewById(R.id.timeLine);
    // A drag at the far right sets the longest interval, two seconds per the test's name, which
    // equals the video's length.
    TestSupport.drag(timeLine, timeLine.getWidth(), timeLine.getWidth());
    screen.findViewById(R.id.saveButton).performClick();
    // The progress dialog shows as soon as save is clicked, before any background work.
    assertTrue(screen.progressDialog.isShowing());
    TestSupport.waitFor(() -> !screen.progressDialog.isShowing());
    // list() returns null for a missing folder, so this also requires the folder to have been
    // made, just left empty.
    assertEquals(0, new File(TestSupport.appFolder(), screen.fileName).list().length);
  }
}
