package com.jalvivan.easy.trending.video.editor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test videos made with ffmpeg, what ffprobe says of a file, touches, a local HTTP server, and
 * waiting on the main looper.
 */
class TestSupport {

  /**
   * A video, at the path under external storage, of the size showing each colour for a second, with a tone when sound is asked for
   * (a colour may go on with ffmpeg filters drawn over it, as in "red,drawbox=...");
   * what a device would read of it (length, size, a frame) is registered with Robolectric's
   * MediaMetadataRetriever.
   */
  static File video(String name, int width, int height, boolean sound, String... colours) throws Exception {
    File file = new File(Environment.getExternalStorageDirectory(), name);
    file.getParentFile().mkdirs();
    StringBuilder graph = new StringBuilder();
    for (int i = 0; i < colours.length; i++) {
      graph.append("color=s=").append(width).append("x").append(height).append(":r=25:d=1:c=").append(colours[i])
          .append("[c").append(i).append("];");
    }
    for (int i = 0; i < colours.length; i++) {
      graph.append("[c").append(i).append("]");
    }
    graph.append("concat=n=").append(colours.length).append("[out0]");
    List<String> args = new ArrayList<>(Arrays.asList("-y", "-f", "lavfi", "-i", graph.toString()));
    if (sound) {
      args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + colours.length));
    }
    args.addAll(Arrays.asList("-pix_fmt", "yuv420p", file.getPath()));
    run("ffmpeg", args);
    String path = file.getPath();
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
        "" + Math.round(seconds(file) * 1000));
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
    File frame = new File(path + ".png");
    run("ffmpeg", Arrays.asList("-y", "-i", path, "-vframes", "1", frame.getPath()));
    ShadowMediaMetadataRetriever.addFrame(path, 1, BitmapFactory.decodeFile(frame.getPath()));
    return file;
  }

  /** The colour (of black, blue, lime, cyan, red, magenta, yellow, white) in the middle of the frame at the time. */
  static String colourAt(File file, double seconds) throws Exception {
    Process process = new ProcessBuilder("ffmpeg", "-ss", "" + seconds, "-i", file.getPath(), "-vframes", "1",
        "-vf", "crop=8:8:(iw-8)/2:(ih-8)/2,scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-")
        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    byte[] rgb = process.getInputStream().readAllBytes();
    String[] names = {"black", "blue", "lime", "cyan", "red", "magenta", "yellow", "white"};
    return names[((rgb[0] & 0xFF) > 127 ? 4 : 0) | ((rgb[1] & 0xFF) > 127 ? 2 : 0) | ((rgb[2] & 0xFF) > 127 ? 1 : 0)];
  }

  /** A drag across the view at its middle height, through the x positions given. */
  static void drag(View view, float... xs) {
    float[] ys = new float[xs.length];
    Arrays.fill(ys, view.getHeight() / 2f);
    drag(view, xs, ys);
  }

  /** A drag across the view through the points (xs[i], ys[i]). */
  static void drag(View view, float[] xs, float[] ys) {
    for (int i = 0; i < xs.length; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      MotionEvent event = MotionEvent.obtain(0, i, action, xs[i], ys[i], 0);
      view.dispatchTouchEvent(event);
      event.recycle();
    }
  }

  /** One ffprobe entry of the file's first video stream or its format, as in "stream=width,height". */
  static String probe(File file, String entries) throws Exception {
    return run("ffprobe", Arrays.asList("-v", "error", "-select_streams", "v:0", "-show_entries", entries,
        "-of", "csv=p=0", file.getPath())).trim();
  }

  static double seconds(File file) throws Exception {
    return Double.parseDouble(probe(file, "format=duration"));
  }

  /** The size as the app shows it. */
  static float megabytes(File file) {
    return file.length() / (1024f * 1024f);
  }

  private static String run(String program, List<String> args) throws Exception {
    List<String> command = new ArrayList<>(args);
    command.add(0, program);
    Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    String out = new String(process.getInputStream().readAllBytes());
    assertTrue(program + " failed", process.waitFor() == 0);
    return out;
  }

  /** Runs the main looper, as the device would, until the condition holds. */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 60000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** Serves the files by path on this machine, noting each request's path and query. */
  static HttpServer serve(Map<String, byte[]> files, List<String> requests) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      requests.add(exchange.getRequestURI().toString());
      byte[] body = files.get(exchange.getRequestURI().getPath());
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      if (body != null) {
        exchange.getResponseBody().write(body);
      }
      exchange.close();
    });
    server.start();
    return server;
  }

  static String url(HttpServer server) {
    return "http://localhost:" + server.getAddress().getPort();
  }

  /** The app's folder on external storage. */
  static File appFolder() {
    return new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
  }
}
