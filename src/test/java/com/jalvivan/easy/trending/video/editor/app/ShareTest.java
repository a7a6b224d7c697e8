/*
 * Exercises the splash, saved, sharing and my-files screens under Robolectric. open builds a
 * screen and lets 100 ms of main-looper time pass, started pops the next launched intent, and
 * tapFirst clicks a list's first item and returns what it launched. The splash test points
 * AppConfig's URLs at a local HTTP server that records request paths; the others check share
 * intents, the promoted-app grid and the app folder listing.
 */
package com.jalvivan.easy.trending.video.editor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.jalvivan.easy.trending.video.editor.app.model.AdItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

  private static <T extends Activity> T open(Class<T> screen, Intent intent) {
    T activity = Robolectric.buildActivity(screen, intent).setup().get();
    // Runs work the screen posted to the main looper during setup before the test inspects it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    return activity;
  }

  private static Intent started(Activity activity) {
    // Each call consumes one intent from the queue, so calls must follow the order of the clicks.
    return shadowOf(activity).getNextStartedActivity();
  }

  private static Intent tapFirst(Activity activity, android.widget.AdapterView<?> list) {
    list.performItemClick(list.getChildAt(0), 0, 0);
    return started(activity);
  }

  @Test
  public void splashReadsThePromotedAppsAndTracksTheStartAndALaterStartShowsTheSavedOnes() throws Exception {
    List<String> requests = Collections.synchronizedList(new ArrayList<>());
    // The second ad has no appicon, and the wait below expects only the first to reach moreApps.
    String apps = "{\"advertisements\":[{\"appname\":\"Cam\",\"appurl\":\"com.example.cam\",\"appicon\":\"\"},"
        + "{\"appname\":\"No icon\",\"appurl\":\"com.example.none\"}]}";
    HttpServer server = TestSupport.serve(Map.of("/apps.json", apps.getBytes()), requests);
    AppConfig.adSource = TestSupport.url(server) + "/apps.json";
    AppConfig.trackingUrl = TestSupport.url(server) + "/track";

    SplashActivity first = open(SplashActivity.class, new Intent());
    // Two requests arrive, one for the ad list and one for tracking, in no fixed order; hence the
    // check on which one starts with /track.
    TestSupport.waitFor(() -> requests.size() == 2 && AppConfig.moreApps.size() == 1);
    assertEquals("Cam", AppConfig.moreApps.get(0).getAppName());
    String tracking = Uri.decode(requests.get(0).startsWith("/track") ? requests.get(0) : requests.get(1));
    // Decoded, the query holds the plain app name and device data including the model and SDK
    // level.
    assertTrue(tracking, tracking.startsWith("/track?app=Video Editor&device=")
        && tracking.contains(Build.MODEL) && tracking.contains("" + Build.VERSION.SDK_INT));
    // On the first start the grid has no adapter.
    assertNull(((GridView) first.findViewById(R.id.adView)).getAdapter());

    open(SharingActivity.class, new Intent()); // keeps the promoted apps on the phone
    // With the server down, the later splash can only show the saved list.
    server.stop(0);
    SplashActivity later = open(SplashActivity.class, new Intent());
    Intent store = tapFirst(later, later.findViewById(R.id.adView));
    // A bare package id opens as a market details link for that id, here com.example.cam.
    assertEquals(Uri.parse("market://details?id=com.example.cam"), store.getData());
  }

  @Test
  public void savedPlaysTheVideoAgainAndAgainAndSharesIt() throws Exception {
    File video = TestSupport.video(AppConfig.folderName + "/saved.mp4", 160, 120, true, "red", "lime");
    // Seven promoted apps, of which the grid shows six.
    AppConfig.moreApps = new ArrayList<>();
    for (int i = 0; i < 7; i++) {
      AppConfig.moreApps.add(new AdItem("App " + i, "https://apps.example/" + i, ""));
    }
    SavedActivity saved = open(SavedActivity.class, new Intent().putExtra("FILENAME", "saved.mp4"));
    VideoView player = (VideoView) ((EasyVideoPlayer) saved.findViewById(R.id.savedVideoView)).getChildAt(0);
    assertTrue(player.d());
    // 2300 ms is past the two-second clip, so a position under 1000 ms means playback began again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
    assertTrue(player.d());
    assertTrue(player.getCurrentPosition() < 1000);

    saved.findViewById(R.id.shareWhatsapp).performClick();
    Intent share = started(saved);
    assertEquals("com.whatsapp", share.getPackage());
    assertEquals("video/*", share.getType());
    // The share carries the saved file's own file: URI, built from the FILENAME extra inside the
    // app folder.
    assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));
    saved.findViewById(R.id.shareMore).performClick();
    // More wraps its share in a chooser; the inner intent sits in EXTRA_INTENT.
    Intent more = started(saved).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/png", more.getType());

    GridView grid = saved.findViewById(R.id.adView);
    assertEquals(6, grid.getAdapter().getCount());
    // A full URL, unlike a package id, opens as given.
    assertEquals(Uri.parse("https://apps.example/0"), tapFirst(saved, grid).getData());
    saved.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(saved.isFinishing());
    assertFalse(player.d());
  }

  @Test
  public void aMissingShareTargetIsToldInAToast() throws Exception {
    // Makes Robolectric throw ActivityNotFoundException for intents no installed activity handles,
    // so the share ends in the toast.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    SharingActivity sharing = open(SharingActivity.class, new Intent());
    sharing.findViewById(R.id.shareInstagram).performClick();
    assertEquals("Instagram app not found", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void sharingSendsTheCachedImageThroughTheFileProviderToTheAppTappedOrAny() throws Exception {
    File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/image.png");
    image.getParentFile().mkdirs();
    // Three known bytes, so the shared URI can be shown to open this very file.
    Files.write(image.toPath(), new byte[] {1, 2, 3});
    SharingActivity sharing = open(SharingActivity.class, new Intent());
    sharing.findViewById(R.id.shareFacebook).performClick();
    Intent share = started(sharing);
    assertEquals("com.facebook.katana", share.getPackage());
    assertEquals("image/png", share.getType());
    // The receiving app gets read access to the content URI through this flag.
    assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    try (InputStream in = sharing.getContentResolver().openInputStream(share.getData())) {
      assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
    }

    // Tapping another app's button first checks that More does not keep the last tapped package.
    sharing.findViewById(R.id.shareWhatsapp).performClick();
    started(sharing);
    sharing.findViewById(R.id.shareMore).performClick();
    Intent more = started(sharing).getParcelableExtra(Intent.EXTRA_INTENT);
    assertNull(more.getPackage()); // any app, not the last one tapped
    assertEquals(share.getData(), more.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void myFilesListsTheAppFolderAndSharesATappedFile() throws Exception {
    File video = TestSupport.video(AppConfig.folderName + "/clip.mp4", 160, 120, false, "blue");
    File picture = new File(TestSupport.appFolder(), "clip.png");
    // Renames the clip.mp4.png beside the video to clip.png, leaving a video and an image for the
    // two rows counted below.
    new File(video.getPath() + ".png").renameTo(picture);
    MyImagesActivity files = open(MyImagesActivity.class, new Intent());
    ListView list = files.findViewById(R.id.listView);
    assertEquals(2, list.getAdapter().getCount());
    ImageView row = list.getChildAt(0).findViewById(R.id.iv_myimages);
    TestSupport.waitFor(() -> row.getDrawable() != null);

    Intent share = tapFirst(files, list).getParcelableExtra(Intent.EXTRA_INTENT);
    Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
    // The shared URI's path is the first list item's path.
    assertEquals(list.getAdapter().getItem(0).toString(), uri.getPath());
    files.findViewById(R.id.iv_back).performClick();
    assertTrue(files.isFinishing());
  }
}
