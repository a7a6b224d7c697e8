/*
 * Has no layout of its own: it opens the video picker at once and returns the choice to its
 * caller. On success the result holds the picked video resolved in two ways by FilePathResolver,
 * under VIDEOPATH and REALVIDEOPATH. Any other outcome finishes without setting a result.
 */
package com.jalvivan.easy.trending.video.editor.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.jalvivan.easy.trending.video.editor.app.Utils.FilePathResolver;

public class PickVideoActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    intent.setType("video/*");
    startActivityForResult(Intent.createChooser(intent, "Select Video"), 100);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 100 matches the one used in onCreate.
    if (requestCode == 100 && resultCode == RESULT_OK) {

      Uri uri = data.getData();
      Intent returnIntent = new Intent();
      returnIntent.putExtra("VIDEOPATH", FilePathResolver.getPath(PickVideoActivity.this, uri));
      returnIntent.putExtra("REALVIDEOPATH", FilePathResolver.getPathFromUri(uri, PickVideoActivity.this));
      setResult(RESULT_OK, returnIntent);
      finish();
    } else {
      finish();
    }
  }
}
