/*
 * Launches the app in Robolectric through the manifest's launch intent and builds each screen with
 * show. It then idles the main looper, with real sleeps between idles, until the splash shows its
 * start button. picture then prints each screen's visible view tree and draws it into a PNG.
 * NATIVE graphics mode makes draw produce real pixels for the pictures.
 */
package com.jalvivan.easy.trending.video.editor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app in Robolectric as a device would: launches the manifest's launcher activity, lets
 * the splash's progress run until the start button shows, taps it, and prints the views of both
 * screens and writes a PNG picture of each into the folder named by -Dscreens (target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

  @Test
  public void run() throws Exception {
    // The folder defaults to target/screens and is made absolute so the printed paths are
    // complete.
    File folder = new File(System.getProperty("screens", "target/screens")).getAbsoluteFile();
    folder.mkdirs();
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Activity splash = show(launch);
    View start = splash.findViewById(R.id.iv_start);
    // The wait has no limit; the sleep gives the splash's timed work real time to pass between
    // idles.
    while (start.getVisibility() != View.VISIBLE) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    picture(splash, new File(folder, "1-splash.png"));
    start.performClick();
    // The start click records the next activity's intent, which show then builds.
    picture(show(shadowOf(splash).getNextStartedActivity()), new File(folder, "2-start.png"));
  }

  @SuppressWarnings("unchecked")
  private static Activity show(Intent intent) throws Exception {
    // The intent must name an explicit component; its class name is loaded and cast unchecked.
    Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  private static void picture(Activity activity, File file) throws Exception {
    // Idling first lets pending layout and posted work settle before printing and drawing.
    shadowOf(Looper.getMainLooper()).idle();
    View root = activity.getWindow().getDecorView();
    System.out.println("== " + activity.getClass().getSimpleName());
    print(root, "");
    // The bitmap takes the laid-out decor view's size, so createBitmap throws if layout left it at
    // zero.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("picture: " + file);
  }

  private static void print(View view, String indent) {
    // Hidden views are skipped together with all their children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // The 0x7f top byte marks the app's own resource ids, whose names are printed; framework and
    // generated ids print without a name.
    String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    System.out.println(indent + view.getClass().getSimpleName() + id + text);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
