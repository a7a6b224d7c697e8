/*
 * Follows the entry path under Robolectric: the splash's start button opens StartActivity, a video
 * button goes through PickVideoActivity, and the picked path opens the matching editor. It also
 * checks that a cancelled pick starts nothing and that My files stays empty, even after its folder
 * is deleted.
 */
package com.jalvivan.easy.trending.video.editor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void splashLeadsToStartAndAStartButtonOpensItsScreenWithThePickedVideo() throws Exception {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    View start = splash.findViewById(R.id.iv_start);
    TestSupport.waitFor(() -> start.getVisibility() == View.VISIBLE);
    start.performClick();
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());

    ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, next).setup();
    StartActivity startScreen = controller.get();
    // The content view's first child is the button row; its children follow SCREENS' order, so
    // index 1 is Crop.
    ViewGroup buttons = (ViewGroup) startScreen.findViewById(android.R.id.content);
    ((ViewGroup) buttons.getChildAt(0)).getChildAt(1).performClick(); // Crop
    Intent pick = shadowOf(startScreen).getNextStartedActivity();
    assertEquals(PickVideoActivity.class.getName(), pick.getComponent().getClassName());

    // The picker returns the video the user chose.
    PickVideoActivity picker = Robolectric.buildActivity(PickVideoActivity.class, pick).setup().get();
    File video = new File("/sdcard/Movies/clip.mp4");
    // The picker starts its own chooser on setup; answering it with a file: URI stands for the
    // user's choice.
    Intent chooser = shadowOf(picker).getNextStartedActivity();
    shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    Intent picked = shadowOf(picker).getResultIntent();

    // Replying under the pick intent gives request code 1, so StartActivity opens SCREENS[1],
    // CropVideoActivity.
    shadowOf(startScreen).receiveResult(pick, shadowOf(picker).getResultCode(), picked);
    Intent opened = shadowOf(startScreen).getNextStartedActivity();
    assertEquals(CropVideoActivity.class.getName(), opened.getComponent().getClassName());
    // The file: URI's path, /sdcard/Movies/clip.mp4, reaches the editor as VIDEOPATH.
    assertEquals(video.getPath(), opened.getStringExtra("VIDEOPATH"));

    // A cancelled pick starts nothing.
    ((ViewGroup) buttons.getChildAt(0)).getChildAt(0).performClick();
    pick = shadowOf(startScreen).getNextStartedActivity();
    // onActivityResult checks the result code first, so null data is never read.
    shadowOf(startScreen).receiveResult(pick, Activity.RESULT_CANCELED, null);
    assertNull(shadowOf(startScreen).getNextStartedActivity());
  }

  @Test
  public void myFilesOpensEmptyOnAFreshInstall() {
    StartActivity startScreen = Robolectric.buildActivity(StartActivity.class).setup().get();
    ViewGroup buttons = (ViewGroup) ((ViewGroup) startScreen.findViewById(android.R.id.content)).getChildAt(0);
    // Index 4 is not below VIDEO_SCREENS, so My files opens directly with no pick.
    buttons.getChildAt(4).performClick(); // My files
    Intent opened = shadowOf(startScreen).getNextStartedActivity();
    ActivityController<MyImagesActivity> files = Robolectric.buildActivity(MyImagesActivity.class, opened).setup();
    ListView list = files.get().findViewById(R.id.listView);
    assertEquals(0, list.getAdapter().getCount());

    files.pause();
    // The folder is empty, as the zero count shows, so delete can remove it.
    TestSupport.appFolder().delete(); // removed while the screen was away
    files.resume();
    // Resuming with the folder gone must still show zero items rather than fail.
    assertEquals(0, list.getAdapter().getCount());
  }
}
