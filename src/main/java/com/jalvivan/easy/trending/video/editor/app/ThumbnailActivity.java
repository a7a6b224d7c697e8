/*
 * Lets the user pick a point or an interval in a video and extract still JPEG frames from it with
 * the EpEditor FFmpeg wrapper. onCreate builds the screen, asks through a dialog whether one shot
 * or many are wanted (stored in singleShot), and loads the video into an ExoMedia VideoView. The
 * VideoView's prepared callback sizes the seconds timeline and sets videoReady. Until videoReady
 * is true the save button does nothing; after that it calls captureSingleFrame or
 * captureMultipleFrames. Both write under AppConfig.folderName on external storage: a single frame
 * is registered through saveToGallery, while multiple frames are fed to the thumbnail adapter as
 * they appear and then handed to the media scanner.
 */
package com.jalvivan.easy.trending.video.editor.app;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivan.easy.trending.video.editor.app.Utils.FileUtils;
import com.jalvivan.easy.trending.video.editor.app.Utils.HorizontalView;
import com.jalvivan.easy.trending.video.editor.app.Utils.TimeFormatter;
import com.jalvivan.easy.trending.video.editor.app.adapter.UpdatableImageAdapter;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ThumbnailActivity extends AppCompatActivity {

    /**
     * Static, so the value from the latest onPrepared (in milliseconds) is shared by every
     * instance of this activity.
     */
    static long duration;
    VideoView videoView;
    IndicatorSeekBar timeLine;
    ImageView cancelButton, saveButton;
    TextView announcement;
    HorizontalView thumbnailList;
    UpdatableImageAdapter thumbnailAdapter;
    ImageView singleThumbnail;
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * The multiple-frame callbacks read this field when they run, not a copy, so its value at that
     * moment picks the folder they list.
     */
    String fileName = "", videoPath;
    int[] sizes = new int[2];
    /**
     * frameFiles is the listing the adapter starts with; thumbnailFiles is the listing taken after
     * a multiple run succeeds, trimmed of its first and last frame.
     */
    ArrayList<File> thumbnailFiles = new ArrayList<>(), frameFiles = new ArrayList<>();
    /**
     * Paths are appended after each successful multiple run and never cleared in this class, so a
     * later scan also passes paths from earlier runs.
     */
    ArrayList<String> thumbnailPaths = new ArrayList<>();
    /**
     * videoReady starts false and is set only in onPrepared, so a save tapped before the video is
     * prepared does nothing.
     */
    boolean videoReady = false, singleShot = false;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the window
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_photo);

        // May be null if the caller left out the extra; both capture methods check for null or
        // empty before doing any work.
        videoPath = getIntent().getStringExtra("VIDEOPATH");

        videoView = (VideoView) findViewById(R.id.videoView);
        timeLine = (IndicatorSeekBar) findViewById(R.id.timeLine);
        // Stays disabled until onPrepared knows the duration and can set the bounds.
        timeLine.setEnabled(false);
        cancelButton = (ImageView) findViewById(R.id.cancelButton);
        saveButton = (ImageView) findViewById(R.id.saveButton);
        announcement = (TextView) findViewById(R.id.announcement);
        thumbnailList = (HorizontalView) findViewById(R.id.thumbnailPhoto);
        singleThumbnail = (ImageView) findViewById(R.id.singleThumbnail);
        // The range 0 to 100 matches the progress times 100 used in the editor callbacks; since it
        // can't be cancelled, only those callbacks close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Saving photos...please wait");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is set to null here and by the back key, so a second tap after leaving
                // does nothing.
                if (videoView != null) {
                    videoView.c();
                    videoView.a();
                    videoView = null;
                    finish();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView != null) {
                    if (videoView.d()) {
                        videoView.f();
                    }

                    if (videoReady) {
                        // singleShot is true after the "Single" button, so true routes to
                        // captureSingleFrame and false to captureMultipleFrames.
                        if (singleShot) {
                            // captureSingleFrame reads the position again itself, and
                            // captureMultipleFrames takes its interval from the timeline, so this
                            // argument does not choose the frame in either case.
                            captureSingleFrame(videoPath, videoView.getCurrentPosition());
                        } else {
                            captureMultipleFrames(videoPath, videoView.getCurrentPosition());
                        }
                    }
                }
            }
        });

        // MULTIPLE OR SINGLE SHOT
        SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        // Shown on every onCreate; the confirm button, labelled "Multiple", keeps the list and
        // timeline visible.
        sDialog.setTitleText("Choose screenshot mode")
                .setContentText("How many shots do you want ?")
                .setCancelText("Single")
                .setConfirmText("Multiple")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The cancel button of this dialog is labelled "Single"; it sets
                        // singleShot to true and shows the single image view instead of the
                        // list and timeline.
                        singleShot = true;
                        singleThumbnail.setVisibility(View.VISIBLE);
                        thumbnailList.setVisibility(View.GONE);
                        if (timeLine != null) {
                            timeLine.setVisibility(View.GONE);
                        }
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        singleShot = false;
                        videoView.getVideoControls().d();
                        sDialog.dismiss();
                    }
                })
                .show();

        // TIME LINE
        timeLine.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // The progress is a whole number of seconds; for example, 5 renders "Take a photo
                // every 5 seconds" with the number underlined and the rest in bold.
                String announceText = "Take a photo every <b><u>" + progress + "</u> seconds</b>.";
                announcement.setText(Html.fromHtml(announceText));
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int progress) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        // VideoView (EXOMEDIA)
        videoView.setVideoPath(videoPath);
        videoView.b();
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // The same path is set again after the video ends, so it is loaded for another
                // play.
                videoView.h();
                videoView.setVideoPath(videoPath);
            }
        });
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // getDuration is in milliseconds, which is why the next lines divide by 1000 for
                // the seconds timeline.
                duration = videoView.getDuration();
                videoView.b();
                // The timeline works in seconds: a 90500 ms video gives a max of 90.5. A photo is
                // taken at most every second.
                timeLine.setMax(duration / 1000f);
                // A minimum of 1 keeps the divisor in the fps=1/N filter of captureMultipleFrames
                // from being 0.
                timeLine.setMin(1f);
                timeLine.setEnabled(true);
                videoReady = true;
            }
        });
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                // On an error the same path is loaded again, if it had loaded; one that never
                // loaded would only fail again.
                if (videoView.getDuration() > 0) {
                    videoView.h();
                    videoView.setVideoPath(videoPath);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret; //the parent call return boolean

        // Back is always consumed (true) and never passed to super, so the default back handling
        // is replaced by this release-and-finish path.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // After the first back press videoView is null, so a later press is consumed
                // without doing anything.
                if (videoView != null) {
                    videoView.a();
                    videoView = null;
                    finish();
                }
                ret = true;
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    /**
     * Saves one JPEG of the frame at the player's current position, registers it in MediaStore and
     * shows it in singleThumbnail. The currentTime parameter is not used; the seek time is read
     * again from videoView.
     */
    public void captureSingleFrame(String currentVideo, float currentTime) {
        if (currentVideo != null && !"".equals(currentVideo)) {
            if (videoView.d()) {
                videoView.f();
            }

            // Two independent draws in 0 to 9999 are joined as text with no padding; for example,
            // 42 and 7310 give "video-427310.jpg".
            fileName = "video-" + (new Random().nextInt(10000)) + (new Random().nextInt(10000)) + ".jpg";
            // Declared final so the anonymous editor callbacks can use it.
            final String outputPath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/" + fileName;

            // -ss before -i seeks the input, -vframes 1 writes a single frame and -y overwrites an
            // existing file of that name. Each argument stays whole, spaces in the paths too.
            String[] cmd = {"-y", "-ss", TimeFormatter.formatWithMillis(videoView.getCurrentPosition()),
                    "-i", currentVideo,
                    "-vframes", "1", "-preset", "superfast", outputPath};
            // Creates the app folder on external storage so the output file has a parent directory
            // when ffmpeg writes it.
            FileUtils.ensureExternalDirectory(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName);

            // The ImageView update goes through runOnUiThread because the callback may arrive off
            // the main thread.
            EpEditor.execCmd(cmd, 0, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    // Inserts the MediaStore row before the preview is shown, so the image is
                    // registered even if decoding fails.
                    saveToGallery(outputPath);

                    progressDialog.dismiss();
                    ThumbnailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("IMAGE", "HERE YOU GOT " + outputPath);
                            singleThumbnail.setImageBitmap(FileUtils.decodeSampledBitmap(outputPath));
                            // The tag carries the file path to the click handler below, which
                            // decodes the image again at dialog size.
                            singleThumbnail.setTag(outputPath);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    progressDialog.dismiss();
                }

                @Override
                public void onProgress(float progress) {
                    progressDialog.setProgress((int) (progress * 100));
                }
            });

            // The listener is set again on each capture; since it reads the tag at click time, it
            // always opens the most recently saved frame.
            singleThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing to show until a frame has been saved.
                    if (singleThumbnail.getTag() == null) {
                        return;
                    }
                    ImageView imv = new ImageView(ThumbnailActivity.this);
                    imv.setImageBitmap(FileUtils.decodeSampledBitmap(singleThumbnail.getTag().toString()));
                    AlertDialog.Builder builder = new AlertDialog.Builder(ThumbnailActivity.this);
                    builder.setView(imv);
                    builder.setCancelable(true);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        }

    }

    /**
     * Extracts one frame every N seconds, where N is the timeline value, into a new folder of
     * numbered JPEGs. The thumbnail list is refreshed from that folder on every progress tick, and
     * on success the first and last files are deleted before the rest are sent to the media
     * scanner. The seconds parameter is not used.
     */
    public void captureMultipleFrames(String videoPath, float seconds) {
        if (videoPath == null || "".equals(videoPath)) {
            return;
        }
        EpVideo epVideo = new EpVideo(videoPath);

        // SAVE LOCATION
        fileName = "video-" + (new Random().nextInt(10000)) + (new Random().nextInt(10000));
        progressDialog.setProgress(0);
        progressDialog.show();
        // The %05d pattern makes ffmpeg number the images img00001.jpg, img00002.jpg and so on
        // inside the folder.
        final String outputPath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/" + fileName + "/img%05d.jpg";
        if (FileUtils.ensureExternalDirectory(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/" + fileName)) {
            // POPULATE GALLERY WITH EXISTING IMAGES FIRST
            final String myPath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/" + fileName;
            // Lists whatever the folder already holds, so the adapter starts from its current
            // contents before any frame is written.
            frameFiles = FileUtils.listFilesRecursive(new File(myPath));
            Log.e("SIZE ", "" + frameFiles.size());
            thumbnailAdapter = new UpdatableImageAdapter(this, R.layout.item_list_video_thumbnail, frameFiles, myPath);
            thumbnailList.setAdapter(thumbnailAdapter);
            thumbnailAdapter.setNotifyOnChange(true);
            thumbnailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_myimages);
                    ImageView imv = new ImageView(ThumbnailActivity.this);
                    // The tag on iv_myimages must hold the image path here; a null tag would throw
                    // on toString.
                    imv.setImageBitmap(FileUtils.decodeSampledBitmap(imageView.getTag().toString()));
                    AlertDialog.Builder builder = new AlertDialog.Builder(ThumbnailActivity.this);
                    builder.setView(imv);
                    builder.setCancelable(true);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });

            // RUN THE GET IMAGES PROCESS
            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath);
            outputOption.setWidth(AppConfig.outputWidth);
            outputOption.setHeight(AppConfig.outputHeight);
            // For a timeline value of 5 this builds "fps=1/5:round=up:start_time=5": one output
            // frame per 5 seconds, with the filter's timestamps starting at 5 seconds.
            epVideo.addFilter("fps=1/" + (timeLine.getProgress()) + ":round=up:start_time=" + (timeLine.getProgress()) + "");
            EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    // Lists the folder again now that ffmpeg has finished, instead of using the
                    // progress-time listings.
                    thumbnailFiles = FileUtils.listFilesRecursive(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/" + fileName));
                    // DROP THE FIRST AND THE LAST FRAME; with no frame at all there is none to
                    // drop, and get(0) throws into the catch.
                    try {
                        // Both File objects are taken before any list removal. With one frame,
                        // first and last are the same file: it is deleted, index 0 is removed as
                        // the last item, and the size check skips the second removal. With two
                        // frames, both are deleted and the list ends up empty.
                        final File firstFile = new File(thumbnailFiles.get(0).getAbsolutePath());
                        final File lastFile = new File(thumbnailFiles.get(thumbnailFiles.size() - 1).getAbsolutePath());
                        firstFile.delete();
                        lastFile.delete();
                        thumbnailFiles.remove(thumbnailFiles.size() - 1);
                        if (thumbnailFiles.size() > 0) {
                            thumbnailFiles.remove(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // CONVERT IT TO ARRAY
                    String[] filesArray = new String[thumbnailFiles.size()];
                    Log.e("Filelist ", "" + thumbnailFiles.size());
                    if (!thumbnailFiles.isEmpty()) {
                        for (int i = 0; i < thumbnailFiles.size(); i++) {
                            thumbnailPaths.add(thumbnailFiles.get(i).getAbsolutePath());
                        }
                    }
                    String paths[] = thumbnailPaths.toArray(filesArray);
                    // Null MIME types let the scanner infer the type from each file; the
                    // completion callback only logs.
                    MediaScannerConnection.scanFile(ThumbnailActivity.this, paths, null,
                            new MediaScannerConnection.OnScanCompletedListener() {

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.e("SCAN", "COMPLETE");
                                }
                            });
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure() {
                    progressDialog.dismiss();
                }

                @Override
                public void onProgress(float progress) {
                    // With the dialog max at 100, a progress of 0.37 shows as 37.
                    progressDialog.setProgress((int) (progress * 100));
                    ThumbnailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (thumbnailAdapter != null) {
                                // Listing the folder again on every tick lets thumbnails appear
                                // while ffmpeg is still writing frames.
                                ArrayList<File> files = FileUtils.listFilesRecursive(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/" + fileName));
                                thumbnailAdapter.setItems(files);
                            }
                        }
                    });
                }
            });
        } else {
            // Reached when the output folder could not be created or found; no ffmpeg run is
            // started.
            Toast.makeText(this, "Can not save file, something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // videoView may already be null after cancel or back. onRestart sets the video again.
        if (videoView != null) {
            videoView.a();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (videoView != null) {
            videoView.setVideoPath(videoPath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the MediaPlayer created with the field; the VideoView is handled separately in
        // onStop and by the cancel and back paths.
        mediaPlayer.release();
    }

    /**
     * Registers an existing file with MediaStore by its path in the DATA column instead of writing
     * image bytes through the resolver. DATE_TAKEN is set to the time of insertion in
     * milliseconds, and the returned Uri is not kept.
     */
    public void saveToGallery(String path) {
        ContentValues content = new ContentValues();
        content.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        content.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        content.put(MediaStore.MediaColumns.DATA, path);
        ContentResolver resolver = getContentResolver();
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
    }
}
