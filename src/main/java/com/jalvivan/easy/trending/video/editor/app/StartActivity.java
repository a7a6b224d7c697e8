package com.jalvivan.easy.trending.video.editor.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalvivan.easy.trending.video.editor.app.Utils.FileUtils;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;

/**
 * The start screen: a button for each of the app's screens. The first three work on a video, so
 * they have one picked first and open with its path.
 */
public class StartActivity extends AppCompatActivity {

  /** In the order of the buttons' tags. */
  private static final Class<?>[] SCREENS = {
    TrimVideoActivity.class, CropVideoActivity.class, ThumbnailActivity.class, MergeVideoActivity.class,
    MyImagesActivity.class, PrivacyPolicy.class, HindiHelp.class
  };
  private static final int VIDEO_SCREENS = 3;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start);
    FileUtils.ensureExternalDirectory(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName);
  }

  public void onScreenButtonClick(View v) {
    int screen = Integer.parseInt(v.getTag().toString());
    if (screen < VIDEO_SCREENS) {
      startActivityForResult(new Intent(this, PickVideoActivity.class), screen);
    } else {
      startActivity(new Intent(this, SCREENS[screen]));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode < VIDEO_SCREENS) {
      startActivity(new Intent(this, SCREENS[requestCode]).putExtra("VIDEOPATH", data.getStringExtra("VIDEOPATH")));
    }
  }
}
