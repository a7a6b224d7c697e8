/*
 * Lists the files in the app folder on external storage and shares a tapped file through a
 * chooser. The list is reloaded in onResume, so files added while the screen was away appear on
 * return. onCreate only binds the views that onResume needs.
 */
package com.jalvivan.easy.trending.video.editor.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvivan.easy.trending.video.editor.app.adapter.FileImageAdapter;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;

import java.io.File;

public class MyImagesActivity extends AppCompatActivity implements View.OnClickListener {
  ListView listView;
  ImageView backButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_images);

    initViews();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadImages();
  }

  /**
   * Runs on every resume and replaces both the adapter and the item click listener with new ones
   * built from the folder's current contents.
   */
  private void loadImages() {
    String shareFolderPath = Environment.getExternalStorageDirectory().toString() + "/";
    shareFolderPath = shareFolderPath + AppConfig.folderName;
    File f = new File(shareFolderPath);
    // listFiles returns null when the folder does not exist or is not a directory, so the list is
    // then empty. The same array backs the adapter and the click handler, so positions match.
    final File[] files = f.isDirectory() ? f.listFiles() : new File[0];
    for (File inFile : files) {
    }
    FileImageAdapter itemList = new FileImageAdapter(this, R.layout.item_my_images, files);

    listView.setAdapter(itemList);
    itemList.notifyDataSetChanged();

    listView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The file is shared as a content URI from the FileProvider authority named here,
            // which must match the provider the app declares. The read-permission flag lets the
            // receiving app open the file. Every file is sent with an image MIME type, whatever it
            // actually contains.
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri photoURI =
                FileProvider.getUriForFile(
                    MyImagesActivity.this,
                    "com.jalvivan.easy.trending.video.editor.app.provider",
                    files[position]);
            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, photoURI);
            startActivity(Intent.createChooser(share, "Share Name Art"));
          }
        });
  }

  private void initViews() {
    backButton = (ImageView) findViewById(R.id.iv_back);
    listView = (ListView) findViewById(R.id.listView);
    backButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (R.id.iv_back == v.getId()) {
      finish();
    }
  }
}
