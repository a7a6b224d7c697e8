/*
 * Lets the user build an ordered list of video files, reorder or drop them through a row of
 * thumbnails, and join them into one MP4 with EpEditor. Each picked video comes back in
 * onActivityResult, which puts its path at the front or the back of videoPaths and then rebuilds
 * every thumbnail with refreshThumbnails. A merge needs at least two paths: mergeVideos shows a
 * wait dialog whose bar is driven by the editor's progress callback, and showMergeResult then
 * compares file sizes and can pass the result to compressVideo, which ends in showCompressResult.
 * The fields waitDialog, progressBar, progress and pieView are shared by these steps, and each new
 * dialog replaces them.
 */
package com.jalvivan.easy.trending.video.editor.app;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.jalvivan.easy.trending.video.editor.app.Utils.BitmapTransform;
import com.jalvivan.easy.trending.video.editor.app.Utils.FileUtils;
import com.jalvivan.easy.trending.video.editor.app.Utils.FilePathResolver;
import com.jalvivan.easy.trending.video.editor.app.Utils.VideoThumbnailLoader;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class MergeVideoActivity extends AppCompatActivity implements View.OnClickListener {
  ImageView addStartButton, addEndButton, mergeButton, cancelButton;
  ProgressDialog mergingDialog;
  /**
   * Paths in merge order, with index 0 as the start of the output. Thumbnail button tags are
   * indexes into this list, so the row is rebuilt after every change.
   */
  ArrayList<String> videoPaths;
  LinearLayout thumbnailLayout;
  /**
   * Built once in onCreate and reused for every thumbnail load.
   */
  GenericRequestBuilder<File, ?, ?, Bitmap> requestBuilder;

  /**
   * Request codes that tell onActivityResult whether the picked video goes to the front (100) or
   * the end (200) of the list.
   */
  int startRequestCode = 100, endRequestCode = 200;
  boolean pickingVideo = false;
  /**
   * thumbnailIndex is the loop position of refreshThumbnails, reset to 0 at the start of each
   * rebuild.
   */
  int thumbnailIndex = 0, pieCount = 0;
  /**
   * Current wait dialog. Each mergeVideos or compressVideo call replaces it, and the editor
   * callbacks dismiss whichever one is current at that moment.
   */
  Dialog waitDialog;
  /**
   * Bar inside the current wait dialog. createWaitDialog rebinds it, and progress callbacks write
   * to it on the UI thread.
   */
  RoundCornerProgressBar progressBar;
  /**
   * Last value reported by the editor, passed to the bar as progress * 100, so a report of 0.42
   * sets the bar to 42.
   */
  float progress = 0;
  /**
   * Chart in whichever result dialog was built most recently.
   */
  AnimatedPieView pieView;


  /**
   * Builds the thumbnail loader, wires the four buttons to onClick and prepares a horizontal
   * progress dialog with a maximum of 100. The path list starts empty.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_merge_video);
    Log.e("VIDEO", "AGAIN IN ONCREATE");

    // Loads thumbnails of local video files and caches the transformed bitmaps as JPEG
    requestBuilder =
        Glide.with(this)
            .using(new VideoThumbnailLoader(), Bitmap.class)
            .from(File.class)
            .as(Bitmap.class)
            .decoder(new VideoThumbnailLoader())
            .transform(new BitmapTransform(this))
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .encoder(new BitmapEncoder(Bitmap.CompressFormat.JPEG, 75))
            .cacheDecoder(new FileToStreamDecoder<Bitmap>(new StreamBitmapDecoder(this)));


    addStartButton = (ImageView) findViewById(R.id.iv_add_start);
    addEndButton = (ImageView) findViewById(R.id.iv_add_end);
    mergeButton = (ImageView) findViewById(R.id.iv_merge_video);
    cancelButton = (ImageView) findViewById(R.id.iv_cancel);
    thumbnailLayout = (LinearLayout) findViewById(R.id.thumbnailLayout);

    addStartButton.setOnClickListener(this);
    addEndButton.setOnClickListener(this);
    mergeButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);

    videoPaths = new ArrayList<String>();
    // Made non-cancelable so that neither a back press nor a tap outside can close it.
    mergingDialog = new ProgressDialog(this);
    mergingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    mergingDialog.setMax(100);
    mergingDialog.setCancelable(false);
    mergingDialog.setCanceledOnTouchOutside(false);
    mergingDialog.setTitle("Merging videos...please wait");
  }

  /**
   * Dispatches by view id. Both add buttons open the same video picker and differ only in request
   * code, which decides where onActivityResult inserts the path. Merging with zero or one path
   * shows a toast instead.
   */
  @Override
  public void onClick(View v) {
    if (R.id.iv_add_start == v.getId()) {
      pickingVideo = true;
      Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
      intent.setType("video/*");
      startActivityForResult(Intent.createChooser(intent, "Select Video"), startRequestCode);
    }
    if (R.id.iv_add_end == v.getId()) {
      pickingVideo = true;
      Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
      intent.setType("video/*");
      startActivityForResult(Intent.createChooser(intent, "Select Video"), endRequestCode);
    }
    if (R.id.iv_merge_video == v.getId()) {
      if (videoPaths.size() > 1) {
        mergeVideos();
      } else {
        Toast.makeText(MergeVideoActivity.this, "Add some videos to merge", Toast.LENGTH_SHORT)
            .show();
      }
    }
    if (R.id.iv_cancel == v.getId()) {
      finish();
    }
  }

  /**
   * Any result other than RESULT_OK, such as a cancelled pick, leaves the list unchanged. After
   * each insert all thumbnails are rebuilt so that their tags match the new indexes.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    if (resultCode == RESULT_OK && requestCode == startRequestCode) {
      String path = FilePathResolver.getPath(MergeVideoActivity.this, intent.getData());
      // Inserting at 0 shifts the existing entries right: [a, b] becomes [new, a, b].
      videoPaths.add(0, path);
      refreshThumbnails();
      Log.e("VIDEO", videoPaths.size() + " STATIC " + AppConfig.staticList.size());
    }
    // Only this branch checks for a null intent before reading its data.
    if (resultCode == RESULT_OK && requestCode == endRequestCode && intent != null) {
      String path = FilePathResolver.getPath(MergeVideoActivity.this, intent.getData());
      videoPaths.add(path);
      refreshThumbnails();
      Log.e("VIDEO", videoPaths.size() + " STATIC " + AppConfig.staticList.size());
    }
  }

  /**
   * Clears the row and inflates one item per path in list order. Each item's remove, forward and
   * backward buttons carry that item's index as their tag. Their handlers change videoPaths and
   * then call this method again, so no tag is left pointing at an old position.
   */
  public void refreshThumbnails() {
    thumbnailLayout.removeAllViews();
    thumbnailIndex = 0;
    while (thumbnailIndex < videoPaths.size()) {
      View view = LinearLayout.inflate(MergeVideoActivity.this, R.layout.item_list_thumbnail, null);
      ImageView thumbnailImageView = (ImageView) view.findViewById(R.id.iv_myimages);
      ImageView cancelImageView = (ImageView) view.findViewById(R.id.iv_cancel);
      ImageView forwardImageView = (ImageView) view.findViewById(R.id.iv_forward);
      ImageView backwardImageView = (ImageView) view.findViewById(R.id.iv_backward);
      // Each button's tag holds the position of its video in the list
      cancelImageView.setTag(Integer.valueOf(thumbnailIndex));
      // The first item cannot move further forward, so its forward button is hidden and gets no
      // tag.
      if (thumbnailIndex > 0) {
        forwardImageView.setTag(Integer.valueOf(thumbnailIndex));
      } else {
        forwardImageView.setVisibility(View.INVISIBLE);
      }
      // The last item likewise hides its backward button. With a single video, both move buttons
      // are hidden.
      if (thumbnailIndex == videoPaths.size() - 1) {
        backwardImageView.setVisibility(View.INVISIBLE);
      } else {
        backwardImageView.setTag(Integer.valueOf(thumbnailIndex));
      }

      requestBuilder.load(new File(videoPaths.get(thumbnailIndex))).into(thumbnailImageView);
      cancelImageView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Unboxing the tag selects remove(int), so this removes by position, not by matching
              // the string.
              videoPaths.remove(((Integer) v.getTag()).intValue());
              refreshThumbnails();
              Log.e("VIDEO", "VIDEOPATHLIST " + videoPaths.size());
            }
          });
      forwardImageView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Moves the item one place toward the start. With [a, b, c] and tag 2, c is removed
              // and reinserted at 1, giving [a, c, b].
              int tag = (Integer) v.getTag();
              String path = videoPaths.get(tag);
              videoPaths.remove(tag);
              videoPaths.add(tag - 1, path);
              refreshThumbnails();
            }
          });
      backwardImageView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Moves the item one place toward the end. With [a, b, c] and tag 0, a is removed,
              // leaving [b, c], and is reinserted at 1, giving [b, a, c].
              int tag = (Integer) v.getTag();
              String path = videoPaths.get(tag);
              videoPaths.remove(tag);
              videoPaths.add(tag + 1, path);
              refreshThumbnails();
            }
          });
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Ten pixels of right margin separate neighbouring thumbnails.
      params.setMargins(0, 0, 10, 0);
      thumbnailLayout.addView(view, params);
      thumbnailIndex++;
    }
  }

  /**
   * Joins every path, in list order, into one 1280x720 MP4 at 30 frames per second inside the app
   * folder on external storage. The editor reports through the listener: success passes the new
   * file and its folder to FileUtils.scanMediaFile and then shows the size comparison, while
   * failure only closes the wait dialog.
   */
  public void mergeVideos() {

    waitDialog = createWaitDialog();

    // The name is "video-" followed by two random numbers from 0 to 9999 written back to back. For
    // example, 4217 and 38 give video-421738.mp4.
    final String fileName =
        "video-" + new Random().nextInt(10000) + new Random().nextInt(10000) + ".mp4";

    final String outputPath =
        Environment.getExternalStorageDirectory().getPath()
            + "/"
            + AppConfig.folderName;

    ArrayList<EpVideo> videoList = new ArrayList<>();

    FileUtils.ensureExternalDirectory(outputPath);
    waitDialog.show();

    for (int i = 0; i < videoPaths.size(); i++) {
      videoList.add(new EpVideo(videoPaths.get(i)));
    }

    EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath + "/" + fileName);
    outputOption.setWidth(1280);
    outputOption.setHeight(720);
    outputOption.frameRate = 30;
    outputOption.bitRate = 10;

    waitDialog.show();

    EpEditor.merge(
        videoList,
        outputOption,
        new OnEditorListener() {
          @Override
          public void onSuccess() {
            waitDialog.dismiss();

            FileUtils.scanMediaFile(
                new File(
                    Environment.getExternalStorageDirectory().getPath()
                        + "/"
                        + AppConfig.folderName
                        + "/"
                        + fileName));
            FileUtils.scanMediaFile(
                new File(
                    Environment.getExternalStorageDirectory().getPath()
                        + "/"
                        + AppConfig.folderName
                        + "/"));

            // The result dialog is built through runOnUiThread so it is created on the UI thread,
            // whichever thread calls onSuccess.
            runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {

                    String finalPath =
                        Environment.getExternalStorageDirectory().getPath()
                            + "/"
                            + AppConfig.folderName
                            + "/"
                            + fileName;
                    showMergeResult(finalPath, fileName);
                  }
                });
          }

          @Override
          public void onFailure() {
            waitDialog.dismiss();
          }

          @Override
          public void onProgress(float v) {
            // Stores the value in the shared field, then posts the bar update. The posted task
            // reads the field when it runs, so a later report may already have replaced the value.
            progress = v;
            runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    progressBar.setProgress(progress * 100);
                  }
                });
          }
        });
  }

  /**
   * Shows a non-cancelable dialog comparing the total size of the source videos with the merged
   * file, plus a pie chart with one slice per source and one for the result. Show Video opens
   * SavedActivity with the file name in the FILENAME extra, Compress passes the merged path to
   * compressVideo, and Cancel only closes the dialog.
   */
  public void showMergeResult(String filePath, final String fileName) {
    final Dialog dialog = new Dialog(MergeVideoActivity.this, R.style.MyDialogTheme);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_after_merge);
    dialog.setCancelable(false);

    pieView = (AnimatedPieView) dialog.findViewById(R.id.animatedPieView);
    TextView textViewOldSize = (TextView) dialog.findViewById(R.id.oldFileSize);
    TextView textViewNewSize = (TextView) dialog.findViewById(R.id.newFileSize);
    TextView textViewFileDifference = (TextView) dialog.findViewById(R.id.fileDifference);

    float oldSize = 0;

    // Sizes are summed per source and the label is rewritten on each pass, so it ends up showing
    // the total. With no paths the label keeps its layout text.
    for (int i = 0; i < videoPaths.size(); i++) {
      oldSize = oldSize + FileUtils.getFileSize(new File(videoPaths.get(i)));
      textViewOldSize.setText(" " + oldSize + " MB");
    }

    float newSize = FileUtils.getFileSize(new File(filePath));
    textViewNewSize.setText(" " + newSize + " MB");

    // The difference is shown as a magnitude: old 12.5 with new 9.0 gives 3.5, and old 9.0 with
    // new 12.5 also gives 3.5.
    if (oldSize >= newSize)
      textViewFileDifference.setText(" " + (oldSize - newSize) + " MB");
    else
      textViewFileDifference.setText(" " + (newSize - oldSize) + " MB");

    final Button buttonOk = (Button) dialog.findViewById(R.id.okButton);
    buttonOk.setText("Show Video");
    final Button buttonCancel = (Button) dialog.findViewById(R.id.cancelButton);
    final Button buttonCompress = (Button) dialog.findViewById(R.id.compressButton);

    buttonOk.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(MergeVideoActivity.this, SavedActivity.class);
            intent.putExtra("FILENAME", fileName);
            startActivity(intent);
            dialog.dismiss();
          }
        });

    buttonCancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });

    buttonCompress.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            compressVideo(filePath);
            dialog.dismiss();
          }
        });

    AnimatedPieViewConfig config = new AnimatedPieViewConfig();
    config
        .a(-90.0F)
        .b(true)
        .f(16f)
        .d(32)
        .a(2000L);

    // Each source's slice info takes that file's size and a color with alpha fixed at 255 and each
    // channel drawn from 0 to 255. Slices are therefore opaque, but two sources may get the same
    // color.
    Random r = new Random();
    int i = 0;
    for (i = 0; i < videoPaths.size(); i++) {
      int colorVal = Color.argb(255, r.nextInt(256), r.nextInt(256), r.nextInt(256));
      config.a(
          new SimplePieInfo(
              FileUtils.getFileSize(new File(videoPaths.get(i))),
              colorVal),
          true);
      Log.e(
          "VIDEO",
          " "
              + i
              + " FILE SIZE "
              + FileUtils.getFileSize(new File(videoPaths.get(i)))
              + " COLOR "
              + colorVal);
    }

    config.a(
        new SimplePieInfo(
            FileUtils.getFileSize(new File(filePath)),
            getResources().getColor(R.color.saffron),
            "Merged file"),
        true);
    pieView.a(config);
    pieView.a();

    dialog.show();
  }

  /**
   * Writes a new file for inputPath into the app folder, named in the same pattern as the merge
   * output. On success it scans that file and shows showCompressResult with the input and output
   * paths. A null or empty path returns before the wait dialog is shown.
   */
  public void compressVideo(String inputPath) {

    waitDialog = createWaitDialog();

    final String fileName =
        "video-" + new Random().nextInt(10000) + new Random().nextInt(10000) + ".mp4";

    if (inputPath == null || "".equals(inputPath)) {
      return;
    }
    EpVideo epVideo = new EpVideo(inputPath);

    final String outputPath =
        Environment.getExternalStorageDirectory().getPath()
            + "/"
            + AppConfig.folderName
            + "/"
            + fileName;
    EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath);
    outputOption.setWidth(AppConfig.compressWidth);
    outputOption.setHeight(AppConfig.compressHeight);

    waitDialog.show();

    // Creates the app folder if it is absent, before the editor writes the output there.
    File f = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/");
    if (!f.exists())
      f.mkdirs();

    EpEditor.compressVideo(
        inputPath,
        outputPath,
        new OnEditorListener() {
          @Override
          public void onSuccess() {
            waitDialog.dismiss();
            FileUtils.scanMediaFile(
                new File(
                    Environment.getExternalStorageDirectory().getPath()
                        + "/"
                        + AppConfig.folderName
                        + "/"
                        + fileName));

            runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {

                    showCompressResult(inputPath, outputPath, fileName);
                  }
                });
          }

          @Override
          public void onFailure() {
            waitDialog.dismiss();
          }

          @Override
          public void onProgress(float v) {
            progress = v;
            runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    progressBar.setProgress(progress * 100);
                  }
                });
          }
        });
  }

  /**
   * Shows the sizes of the input and output files and their difference as old minus new. For
   * example, 10 compressed to 4 shows 6, and an output larger than its input shows a negative
   * number. The pie chart has two slices: the old file in light blue and the new file in saffron.
   */
  public void showCompressResult(String oldFilePath, String newFilePath, final String fileName) {

    final Dialog dialog = new Dialog(MergeVideoActivity.this, R.style.MyDialogTheme);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_after_compress);
    dialog.setCancelable(false);

    pieView = (AnimatedPieView) dialog.findViewById(R.id.animatedPieView);
    TextView textViewOldSize = (TextView) dialog.findViewById(R.id.oldFileSize);
    TextView textViewNewSize = (TextView) dialog.findViewById(R.id.newFileSize);
    TextView textViewFileDifference = (TextView) dialog.findViewById(R.id.fileDifference);

    float oldSize = FileUtils.getFileSize(new File(oldFilePath));
    float newSize = FileUtils.getFileSize(new File(newFilePath));

    textViewOldSize.setText(" " + oldSize + " MB");
    textViewNewSize.setText(" " + newSize + " MB");
    textViewFileDifference.setText(" " + (oldSize - newSize) + " MB");

    final Button buttonOk = (Button) dialog.findViewById(R.id.okButton);
    buttonOk.setText("Show Video");
    final Button buttonCancel = (Button) dialog.findViewById(R.id.cancelButton);

    buttonOk.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(MergeVideoActivity.this, SavedActivity.class);
            intent.putExtra("FILENAME", fileName);
            startActivity(intent);
            dialog.dismiss();
          }
        });

    buttonCancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });

    AnimatedPieViewConfig config = new AnimatedPieViewConfig();
    config
        .a(-90.0F)
        .a(
            new SimplePieInfo(
                FileUtils.getFileSize(new File(oldFilePath)),
                getResources().getColor(R.color.lightblue)),
            true)
        .a(
            new SimplePieInfo(
                FileUtils.getFileSize(new File(newFilePath)),
                getResources().getColor(R.color.saffron)),
            true)
        .b(true)
        .f(26f)
        .d(32)
        .a(2000L);
    pieView.a(config);
    pieView.a();

    dialog.show();
  }

  /**
   * Builds the non-cancelable wait dialog without showing it, and rebinds the shared progressBar
   * to the dialog's bar at zero with secondary progress 100. When AppConfig.nativeAdReady is set,
   * the stored native ad is rendered into the dialog's ad container.
   */
  private Dialog createWaitDialog() {
    final Dialog dialog = new Dialog(MergeVideoActivity.this, R.style.MyDialogTheme);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_progress_wait);
    dialog.setCancelable(false);

    if (AppConfig.nativeAdReady) {
      NativeAdViewAttributes attributes = new NativeAdViewAttributes();
      attributes.setBackgroundColor(getResources().getColor(R.color.colorPinkMiddle));

      View nativeAdView =
          NativeAdView.render(this, AppConfig.facebookNativeAd, NativeAdView.Type.HEIGHT_300, attributes);

      LinearLayout nativeAdPlaceholder = (LinearLayout) dialog.findViewById(R.id.native_ad_container);
      nativeAdPlaceholder.addView(nativeAdView);
    }

    progressBar = (RoundCornerProgressBar) dialog.findViewById(R.id.processProgressBar);
    progressBar.setSecondaryProgress(100);
    progressBar.setProgress(0);

    return dialog;
  }
}
