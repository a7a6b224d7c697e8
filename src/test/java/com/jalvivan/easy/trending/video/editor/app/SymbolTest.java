/*
 * Robolectric tests for the symbol picker, the help and privacy pages, and three list adapters.
 * The picker test zips two copies of a drawable and serves the zip from a local HTTP server that
 * AppConfig.downloadUrl points to. It then drives the download dialogs and checks that a
 * re-download after the server stops fails. Finally it expects a tapped grid image to come back as
 * the activity's result. The shows helpers search a dialog's view tree for a TextView with exactly
 * the given text. Both picker tests build their activity through open.
 */
package com.jalvivan.easy.trending.video.editor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.jalvivan.easy.trending.video.editor.app.adapter.AssetImageAdapter;
import com.jalvivan.easy.trending.video.editor.app.adapter.FontAdapter;
import com.jalvivan.easy.trending.video.editor.app.adapter.OnlineImageAdapter;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.jalvivan.easy.trending.video.editor.app.model.BackgroundImage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SymbolTest {

  /** Whether the dialog shows the text. */
  private static boolean shows(Dialog dialog, String text) {
    // isShowing is checked first, so a dismissed dialog counts as not showing even when its views
    // still hold the text.
    return dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
  }

  private static boolean shows(View view, String text) {
    // The whole text must match exactly; a TextView reading "Storage Error!" would not match
    // "Storage Error".
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return true;
    }
    // The instanceof test in the loop condition ends the loop at once for a plain view; the search
    // is depth first and stops at the first match.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (shows(((ViewGroup) view).getChildAt(i), text)) {
        return true;
      }
    }
    return false;
  }

  private static SymbolActivity open() {
    AppConfig.interstitialAd = new InterstitialAd(RuntimeEnvironment.getApplication()); // as the splash sets it
    SymbolActivity activity = Robolectric.buildActivity(SymbolActivity.class).setup().get();
    // Idling runs the tasks posted during setup, so a dialog the activity opens after resuming
    // exists before a test reads ShadowDialog.getLatestDialog.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void aMissingCategoryIsDownloadedAndShownAndATappedImageIsReturned() throws Exception {
    // Granted before the activity opens, unlike the second test, which checks the permission
    // request.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The path is relative to the working directory, so the test must run from the module folder.
    byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/sym_heart.png"));
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(zip)) {
      // Both entries hold the same PNG bytes under one heart folder, so the unpacked category
      // fills the grid with two items.
      for (String name : Arrays.asList("heart/one.png", "heart/two.png")) {
        out.putNextEntry(new ZipEntry(name));
        out.write(png);
      }
    }
    // Synchronized because the server's handler thread adds paths while the test thread reads
    // them.
    List<String> requests = Collections.synchronizedList(new ArrayList<>());
    HttpServer server = TestSupport.serve(Map.of("/symbols/heart.zip", zip.toByteArray()), requests);
    // The trailing slash matters: the only path the test accepts is /symbols/heart.zip, the
    // category name plus .zip appended to this URL.
    AppConfig.downloadUrl = TestSupport.url(server) + "/symbols/";

    SymbolActivity symbols = open();
    // The first dialog after opening asks about the download; button2, the negative button,
    // declines it.
    assertTrue(shows(ShadowDialog.getLatestDialog(), "Do you want to download the stickers ?"));
    ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
    symbols.findViewById(R.id.iv_heart).performClick();
    // Tapping the heart category asks again, and button1 accepts this time.
    ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    GridView grid = symbols.findViewById(R.id.gridView);
    // The latest dialog here is the one shown while downloading, so the wait ends only once both
    // images are listed and that dialog is closed.
    TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
    // The requests are compared as a set, so repeats are allowed as long as every request went to
    // the one zip.
    assertEquals(Collections.singleton("/symbols/heart.zip"), new HashSet<>(requests));

    // With the server stopped, the re-download below cannot connect.
    server.stop(0);
    symbols.findViewById(R.id.iv_redownload).performClick();
    assertTrue(shows(ShadowDialog.getLatestDialog(), "Do you want to download the stickers ?"));
    ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertEquals("Download failed", ShadowToast.getTextOfLatestToast()); // and nothing is unpacked

    shadowOf(Looper.getMainLooper()).idle();
    // The idle above lays out the grid so that child 0 exists; its image loads later, hence the
    // wait for a drawable.
    ImageView first = grid.getChildAt(0).findViewById(R.id.imageView);
    TestSupport.waitFor(() -> first.getDrawable() != null);
    // Position 0 is heart/one.png, the first entry written into the zip.
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    assertEquals(Activity.RESULT_OK, shadowOf(symbols).getResultCode());
    File chosen = new File(shadowOf(symbols).getResultIntent().getStringExtra(AppConfig.resultKey));
    assertEquals(new File(Environment.getExternalStorageDirectory(), AppConfig.symbolFolder + "/heart/one.png"), chosen);
    assertTrue(symbols.isFinishing());
  }

  @Test
  public void aRefusedPermissionIsToldAndAnEmptyCategoryShowsTheStorageError() throws Exception {
    new File(Environment.getExternalStorageDirectory(), AppConfig.symbolFolder + "/various").mkdirs();
    SymbolActivity symbols = open();
    // 777 is the request code the activity asked with; the test passes the same code back to the
    // callback.
    assertEquals(777, shadowOf(symbols).getLastRequestedPermission().requestCode);
    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    symbols.onRequestPermissionsResult(777, permission, new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

    // The shadow is granted first so that any permission check the activity makes agrees with the
    // granted result passed below.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    symbols.onRequestPermissionsResult(777, permission, new int[] {PackageManager.PERMISSION_GRANTED});
    // The various folder made above exists but holds no images, and that is the case that leads to
    // the Storage Error dialog.
    assertTrue(shows(ShadowDialog.getLatestDialog(), "Storage Error"));
    symbols.findViewById(R.id.iv_back).performClick();
    assertTrue(symbols.isFinishing());
  }

  @Test
  public void helpAndPrivacyPagesLoadAndTheCloseIconClosesThem() {
    // Both screens use the same webView1 and iv_close ids, so one loop covers them.
    for (Class<? extends Activity> screen : Arrays.asList(PrivacyPolicy.class, HindiHelp.class)) {
      Activity page = Robolectric.buildActivity(screen).setup().get();
      String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
      // The URL is the assertion message, so a failure shows what was loaded.
      assertTrue(url, url.startsWith("http://"));
      page.findViewById(R.id.iv_close).performClick();
      assertTrue(page.isFinishing());
    }
  }

  @Test
  public void imageAndFontAdaptersShowARowForEachItem() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ViewGroup parent = new LinearLayout(activity);
    AssetImageAdapter assets = new AssetImageAdapter(activity, R.layout.item_list_symbols, new String[] {"a.png", "b.png"}, "stickers/");
    // The tag is the prefix plus the name: "stickers/" + "b.png" gives "stickers/b.png".
    assertEquals("stickers/b.png", assets.getView(1, null, parent).findViewById(R.id.imageView).getTag());

    // A font file on the machine running the tests; the test depends on it being there.
    String font = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    // An empty prefix leaves the tag equal to the path as given.
    FontAdapter fonts = new FontAdapter(activity, R.layout.item_font, new ArrayList<>(Arrays.asList(font)), "");
    TextView preview = fonts.getView(0, null, parent).findViewById(R.id.tv_preview);
    assertEquals(font, preview.getTag());
    // A typeface loaded from the file differs from Typeface.DEFAULT.
    assertNotEquals(Typeface.DEFAULT, preview.getTypeface());

    OnlineImageAdapter online = new OnlineImageAdapter(activity, new ArrayList<>(Arrays.asList(new BackgroundImage("x.jpg"))), "nature");
    assertEquals(1, online.getCount());
    assertEquals("x.jpg", ((TextView) online.getView(0, null, parent).findViewById(R.id.filename)).getText().toString());
  }
}
