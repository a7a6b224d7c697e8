package com.jalvivan.easy.trending.video.editor.app.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked video's URI.
 */
public class FilePathResolver {

  /** A file: URI's path, or a content: URI's path as the provider records it; else null. */
  public static String getPath(Context context, Uri uri) {
    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
      return uri.getPath();
    }
    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
      return getPathFromUri(uri, context);
    }
    return null;
  }

  /** The MediaStore data column of the URI's row, or null when the provider has none. */
  public static String getPathFromUri(Uri uri, Context context) {
    Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
    if (cursor == null) {
      return null;
    }
    try {
      return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
    } finally {
      cursor.close();
    }
  }
}
