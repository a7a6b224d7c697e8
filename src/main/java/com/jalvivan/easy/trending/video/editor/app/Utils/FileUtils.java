package com.jalvivan.easy.trending.video.editor.app.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.jalvivan.easy.trending.video.editor.app.App;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Files, folders and the screen.
 */
public class FileUtils {

  /** In pixels. */
  public static int getScreenWidth() {
    return Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  /** Asks the media scanner to index the file. */
  public static void scanMediaFile(File file) {
    MediaScannerConnection.scanFile(App.appContext, new String[] {file.getAbsolutePath()}, null, null);
  }

  /** True when the folder exists or was made. */
  public static boolean ensureExternalDirectory(String path) {
    File folder = new File(path);
    return folder.isDirectory() || folder.mkdirs();
  }

  /** In megabytes. */
  public static float getFileSize(File file) {
    return file.length() / (1024f * 1024f);
  }

  /** True when the symbol category is on external storage. */
  public static boolean hasExternalDirectory(String category) {
    return new File(Environment.getExternalStorageDirectory(), AppConfig.symbolFolder + "/" + category).exists();
  }

  /** Every file under the folder, sorted by path; empty when the folder is missing. */
  public static ArrayList<File> listFilesRecursive(File folder) {
    ArrayList<File> files = new ArrayList<File>();
    File[] children = folder.listFiles();
    if (children != null) {
      for (File child : children) {
        if (child.isDirectory()) {
          files.addAll(listFilesRecursive(child));
        } else {
          files.add(child);
        }
      }
    }
    Collections.sort(files);
    return files;
  }

  /** Extracts every entry of the zip into the folder. */
  public static void unzip(File zip, File folder) throws IOException {
    try (ZipFile zipFile = new ZipFile(zip)) {
      for (ZipEntry entry : Collections.list(zipFile.entries())) {
        File target = new File(folder, entry.getName());
        if (entry.isDirectory()) {
          target.mkdirs();
          continue;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
          in.transferTo(out);
        }
      }
    }
  }

  /** Decodes the image at a sample size that keeps it no wider than the screen. */
  public static Bitmap decodeSampledBitmap(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    options.inSampleSize = 1;
    while (options.outWidth / (options.inSampleSize * 2) >= getScreenWidth()) {
      options.inSampleSize *= 2;
    }
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(path, options);
  }
}
