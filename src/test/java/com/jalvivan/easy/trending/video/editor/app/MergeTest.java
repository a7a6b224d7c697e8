/*
 * Drives the merge screen under Robolectric the way a user would: add feeds a picked file back
 * through the chooser result, row reaches a row of the thumbnail list, and mergeAll presses merge
 * and polls until the result dialog appears. The tests check the merged file's size, frame rate,
 * length and colours, row moves and removal, the toast for fewer than two videos, and the
 * compressed copy.
 */
package com.jalvivan.easy.trending.video.editor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {

  /**
   * JUnit builds a new test object per test, so each test starts from a freshly set-up screen with
   * an empty list.
   */
  private final MergeVideoActivity merge = Robolectric.buildActivity(MergeVideoActivity.class).setup().get();

  /** Picks the video with "add start" or "add end". */
  private void add(int button, File video) {
    merge.findViewById(button).performClick();
    // The add button starts a chooser; popping it here lets the result go back under that intent's
    // request code.
    Intent chooser = shadowOf(merge).getNextStartedActivity();
    shadowOf(merge).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
  }

  private ViewGroup row(int index) {
    return (ViewGroup) ((ViewGroup) merge.findViewById(R.id.thumbnailLayout)).getChildAt(index);
  }

  /** Merges, and gives the result dialog once it shows. */
  private Dialog mergeAll() throws Exception {
    merge.findViewById(R.id.iv_merge_video).performClick();
    TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.okButton) != null);
    return ShadowDialog.getLatestDialog();
  }

  private static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  @Test
  public void mergesTheVideosInTheListsOrderAt1280x720() throws Exception {
    // The inputs differ in size and shape, yet the output is expected at 1280x720 and 30 fps.
    add(R.id.iv_add_end, TestSupport.video("a.mp4", 320, 240, true, "red"));
    add(R.id.iv_add_end, TestSupport.video("b.mp4", 640, 360, true, "lime", "lime"));
    add(R.id.iv_add_start, TestSupport.video("c.mp4", 480, 480, true, "blue"));
    ImageView thumbnail = (ImageView) row(0).findViewById(R.id.iv_myimages);
    // Row 0 holds c, since add start puts it first; waiting for its thumbnail shows the row got a
    // frame before merging.
    TestSupport.waitFor(() -> thumbnail.getDrawable() != null);

    Dialog result = mergeAll();
    result.findViewById(R.id.okButton).performClick();
    Intent show = shadowOf(merge).getNextStartedActivity();
    assertEquals(SavedActivity.class.getName(), show.getComponent().getClassName());
    File merged = new File(TestSupport.appFolder(), show.getStringExtra("FILENAME"));
    assertEquals("1280,720,30/1", TestSupport.probe(merged, "stream=width,height,r_frame_rate"));
    assertEquals(4.0, TestSupport.seconds(merged), 0.1);
    // The assertions read each colour as one second: c 1 + a 1 + b 2 makes the 4 s total, so 0.5 s
    // lands in blue, 1.5 s in red and 3 s in lime.
    assertEquals(Arrays.asList("blue", "red", "lime"), Arrays.asList(TestSupport.colourAt(merged, 0.5),
        TestSupport.colourAt(merged, 1.5), TestSupport.colourAt(merged, 3)));
    // The size text carries a leading space and an MB suffix.
    assertEquals(" " + TestSupport.megabytes(merged) + " MB", text(result, R.id.newFileSize));
  }

  @Test
  public void arrowsMoveARowOnePlaceAndRemoveDropsIt() throws Exception {
    File a = TestSupport.video("a.mp4", 160, 120, false, "red");
    File b = TestSupport.video("b.mp4", 160, 120, false, "lime");
    File c = TestSupport.video("c.mp4", 160, 120, false, "blue");
    add(R.id.iv_add_end, a);
    add(R.id.iv_add_end, b);
    add(R.id.iv_add_end, c);
    // Forward on row 2 swaps b and c, moving c one place toward the start: a, c, b.
    row(2).findViewById(R.id.iv_forward).performClick();
    assertEquals(Arrays.asList(a.getPath(), c.getPath(), b.getPath()), merge.videoPaths);
    // Backward on row 0 moves a one place toward the end: c, a, b.
    row(0).findViewById(R.id.iv_backward).performClick();
    assertEquals(Arrays.asList(c.getPath(), a.getPath(), b.getPath()), merge.videoPaths);
    row(1).findViewById(R.id.iv_cancel).performClick();
    assertEquals(Arrays.asList(c.getPath(), b.getPath()), merge.videoPaths);
    assertEquals(2, ((ViewGroup) merge.findViewById(R.id.thumbnailLayout)).getChildCount());
  }

  @Test
  public void fewerThanTwoVideosAreNotMerged() throws Exception {
    add(R.id.iv_add_end, TestSupport.video("a.mp4", 160, 120, false, "red"));
    merge.findViewById(R.id.iv_merge_video).performClick();
    // With one video the screen only toasts; no dialog is ever created.
    assertEquals("Add some videos to merge", ShadowToast.getTextOfLatestToast());
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void compressWritesASmallerCopyOfTheMergedFile() throws Exception {
    add(R.id.iv_add_end, TestSupport.video("a.mp4", 320, 240, true, "red"));
    add(R.id.iv_add_end, TestSupport.video("b.mp4", 320, 240, true, "lime"));
    Dialog merged = mergeAll();
    merged.findViewById(R.id.compressButton).performClick();
    // Waits for a new dialog: the merge dialog also has an OK button, so the missing compress
    // button tells the two apart.
    TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.okButton) != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.compressButton) == null);
    Dialog compressed = ShadowDialog.getLatestDialog();
    compressed.findViewById(R.id.okButton).performClick();
    File copy = new File(TestSupport.appFolder(), shadowOf(merge).getNextStartedActivity().getStringExtra("FILENAME"));
    assertEquals(" " + TestSupport.megabytes(copy) + " MB", text(compressed, R.id.newFileSize));
    float before = Float.parseFloat(text(compressed, R.id.oldFileSize).replace(" MB", ""));
    assertTrue(TestSupport.megabytes(copy) < before);
    // Two one-second inputs give 2 s, and compressing keeps that length while shrinking the file.
    assertEquals(2.0, TestSupport.seconds(copy), 0.1);
    assertNotNull(TestSupport.probe(copy, "stream=codec_name"));
  }
}
