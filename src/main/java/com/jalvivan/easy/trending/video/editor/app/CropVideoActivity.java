/*
 * Lets the user choose a time range and a rectangle of the video named by the "VIDEOPATH" intent
 * extra, previews that range, and writes a cropped, trimmed copy into the app folder on external
 * storage. Once the player is prepared, the video's metadata size fits the crop overlay into a
 * square the width of the screen, and the duration becomes the upper bound of the range seek bar
 * and the timeline. The range bar holds start and end in milliseconds; two wheels nudge those
 * ends, and the play button drives the timeline with an animator over the same range. Saving
 * converts the range to seconds, maps the overlay edges to video pixels through updateCropBounds,
 * and passes both to EpEditor.cropAndTrimVideo, with a wait dialog showing progress. The cancel
 * button, the back key and a successful save each set videoView to null and finish, so later
 * lifecycle callbacks skip the player.
 */
package com.jalvivan.easy.trending.video.editor.app;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.jalvivan.easy.trending.video.editor.app.Utils.FileUtils;
import com.jalvivan.easy.trending.video.editor.app.Utils.TimeFormatter;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.edmodo.cropper.CropImageView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.github.bradaza.rangeseekbar.SeekBarRangedView;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.util.Random;

public class CropVideoActivity extends AppCompatActivity {

    /**
     * Read once from the intent; it is the editor's input and is set on the player again after
     * completion, errors and onRestart.
     */
    String videoPath;

    HorizontalScrollView videoControl;
    SeekBarRangedView rangeSeekBar;
    IndicatorSeekBar timeLine;

    ImageView cancelButton;
    ImageView saveButton;

    VideoView videoView;
    ImageView playButton, stopButton;
    ValueAnimator playAnimator;

    ProgressDialog trimDialog;
    /**
     * Start of the selected range in milliseconds, rounded; the play button moves the timeline
     * back to it before animating.
     */
    long seekPosition;

    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Static, so within one process the last angles carry over to later instances of this
     * activity; each wheel callback compares the current angle with these to pick a direction.
     */
    public static double lastStartWheelAngle = 0;
    public static double lastEndWheelAngle = 0;
    HorizontalWheelView startWheel, endWheel;
    TextView startTimeText, endTimeText, trimTimeText;
    /**
     * Player duration in milliseconds, set in onPrepared; until then the range bar and timeline
     * have no usable maximum.
     */
    static long videoDuration;

    RoundCornerProgressBar progressBar;
    Dialog waitDialog;
    /**
     * Kept in a field so the UI-thread runnable reads the value; a later progress callback can
     * overwrite it first, and then the bar shows the newer value.
     */
    float progressValue;

    /**
     * Source size in pixels from the file metadata, not from the view; updateCropBounds scales by
     * these.
     */
    int videoWidth;
    int videoHeight;
    int cropTop;
    int cropLeft;
    int cropRight;
    int cropBottom;
    int cropWidth;
    int cropHeight;

    RelativeLayout middleLayout;
    RelativeLayout.LayoutParams cropLayoutParams;

    int cropStartX;
    int cropStartY;
    int cropEndX;
    int cropEndY;

    int savedCropLeft;
    int savedCropTop;
    int savedCropRight;
    int savedCropBottom;

    /**
     * Starts empty, so trimVideo returns "" if no job is ever started.
     */
    String outputName = "";

    CropImageView cropView;
    ImageView customCropButton, portraitCropButton, landscapeCropButton, squareCropButton, threeTwoCropButton;
    float floatVideoWidth, floatVideoHeight, viewWidth, viewHeight;

    MediaMetadataRetriever metadataRetriever;

    int[] tmpSize = new int[2];

    /**
     * Screen width in pixels; it is the side of the square preview area and the longer side of the
     * crop overlay.
     */
    int screenSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        // The editor writes its output into this folder, so it is created first; the result of
        // mkdirs is not checked.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/");
        if (!file.exists()) {
            file.mkdirs();
        }
        String outputPath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/";
        Intent intent = getIntent();

        middleLayout = (RelativeLayout) findViewById(R.id.middle);
        // Width and height both take the screen width, so the preview area is square.
        LinearLayout.LayoutParams middleLayoutParams = (LinearLayout.LayoutParams) middleLayout.getLayoutParams();
        screenSize = FileUtils.getScreenWidth();
        middleLayoutParams.width = screenSize;
        middleLayoutParams.height = screenSize;
        middleLayout.setLayoutParams(middleLayoutParams);

        videoPath = intent.getStringExtra("VIDEOPATH");
        videoView = (VideoView) findViewById(R.id.videoView);
        rangeSeekBar = (SeekBarRangedView) findViewById(R.id.rangeSeekBar);
        videoControl = (HorizontalScrollView) findViewById(R.id.videoControl);
        timeLine = (IndicatorSeekBar) findViewById(R.id.timeLine);
        // The timeline stays disabled and the controls hidden until onPrepared knows the duration.
        timeLine.setEnabled(false);
        timeLine.a(true);
        videoControl.setVisibility(View.INVISIBLE);

        cancelButton = (ImageView) findViewById(R.id.cancelButton);
        saveButton = (ImageView) findViewById(R.id.saveButton);
        playButton = (ImageView) findViewById(R.id.iv_play);
        stopButton = (ImageView) findViewById(R.id.iv_stop);
        startWheel = (HorizontalWheelView) findViewById(R.id.startWheelView);
        endWheel = (HorizontalWheelView) findViewById(R.id.endWheelView);

        startTimeText = (TextView) findViewById(R.id.startTime);
        endTimeText = (TextView) findViewById(R.id.endTime);
        trimTimeText = (TextView) findViewById(R.id.trimTime);

        cropView = (CropImageView) findViewById(R.id.cropperView);
        customCropButton = (ImageView) findViewById(R.id.iv_custom_crop);
        portraitCropButton = (ImageView) findViewById(R.id.iv_portrait_crop);
        landscapeCropButton = (ImageView) findViewById(R.id.iv_landscape_crop);
        squareCropButton = (ImageView) findViewById(R.id.iv_square_crop);
        threeTwoCropButton = (ImageView) findViewById(R.id.iv_threetwo_crop);

        // Custom clears the fixed aspect ratio; portrait, landscape, 3:2 and square each set it
        // first and then pass their own pair of numbers to cropView.a.
        customCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(false);
            }
        });

        portraitCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.a(8, 16);
            }
        });

        landscapeCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.a(16, 8);
            }
        });

        threeTwoCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.a(3, 2);
            }
        });

        squareCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.a(10, 10);
            }
        });

        startWheel.setMarksCount(50);
        endWheel.setMarksCount(50);

        trimDialog = new ProgressDialog(this);
        trimDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        trimDialog.setMax(100);
        trimDialog.setCancelable(false);
        trimDialog.setCanceledOnTouchOutside(false);
        trimDialog.setTitle("Trimming video...please wait");

        // Acts only while videoView is set, so a second tap after closing does nothing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                if (videoView != null) {
                    if (videoView.d()) {
                        videoView.f();
                    }

                    // The selected length in seconds, computed from millisecond range values. For
                    // example, min 2500 and max 10000 give 7.5.
                    float duration = (rangeSeekBar.getSelectedMaxValue() - rangeSeekBar.getSelectedMinValue()) / 1000;

                    // The start is also converted from milliseconds to seconds; for example, a
                    // minimum of 2500 gives 2.5.
                    trimVideo(videoPath, (rangeSeekBar.getSelectedMinValue()) / 1000, duration);
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null && !videoView.d()) {
                    videoView.e();
                    timeLine.setProgress(seekPosition);
                    // The animator counts from the range start to the range end in milliseconds
                    // over exactly that many milliseconds, so the timeline moves in real time; for
                    // example, 2000 to 7000 gives values 2000 to 7000 over 5000 ms.
                    playAnimator = ValueAnimator.ofInt(Math.round(rangeSeekBar.getSelectedMinValue()), Math.round(rangeSeekBar.getSelectedMaxValue()));
                    playAnimator.setDuration(Math.round(rangeSeekBar.getSelectedMaxValue()) - Math.round(rangeSeekBar.getSelectedMinValue()));
                    Log.e("Duration", "" + (Math.round(rangeSeekBar.getSelectedMaxValue()) - Math.round(rangeSeekBar.getSelectedMinValue())));
                    playAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int animatorValue = (int) animation.getAnimatedValue();
                            timeLine.setProgress(animatorValue);
                            // True on the last frame, when play time has reached the duration, so
                            // this branch runs once per run at the range end.
                            if (playAnimator.getCurrentPlayTime() >= playAnimator.getDuration()) {
                                if (videoView != null) {
                                    videoView.f();
                                    videoView.a(Math.round(rangeSeekBar.getSelectedMinValue()));
                                }
                            }
                        }
                    });
                    playAnimator.start();
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null && videoView.d()) {
                    videoView.f();
                    if (playAnimator != null && playAnimator.isRunning()) {
                        // ValueAnimator.end jumps to the final value and notifies the update
                        // listener, so the timeline shows the range end.
                        playAnimator.end();
                    }
                }
            }
        });

        timeLine.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Handles only the end of the whole timeline (the video duration); the end of the
                // selected range is handled by the play animator.
                if (seekBar.getProgressFloat() >= seekBar.getMax()) {
                    if (videoView != null && videoView.d()) {
                        videoView.f();
                    }
                }
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int progress, String progressString, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosition) {

            }
        });

        videoView.setVideoPath(videoPath);
        videoView.b();
        // Once playback completes, the same path is set again so the video can be played again.
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                videoView.h();
                videoView.setVideoPath(videoPath);
            }
        });
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(videoPath);
                videoWidth = Integer.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoHeight = Integer.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                cropLayoutParams = (RelativeLayout.LayoutParams) cropView.getLayoutParams();

                // The longer side of the video becomes screenSize and the other side keeps the
                // aspect ratio. For example, with a screen 1080 wide, a 1920x1080 video gives
                // 1080x607 (1080 / 1.777… = 607.5, cut to 607), a 640x360 video also gives
                // 1080x607, and 1080x1920 gives 607x1080.
                if (videoWidth >= videoHeight) {
                    if (videoWidth >= screenSize) {
                        cropLayoutParams.width = screenSize;
                        cropLayoutParams.height = (int) (screenSize / ((float) videoWidth / videoHeight));
                    } else {
                        cropLayoutParams.width = screenSize;
                        cropLayoutParams.height = (int) (videoHeight * ((float) screenSize / videoWidth));
                    }
                } else {
                    if (videoHeight >= screenSize) {
                        cropLayoutParams.width = (int) (screenSize / ((float) videoHeight / videoWidth));
                        cropLayoutParams.height = screenSize;
                    } else {
                        cropLayoutParams.width = (int) (videoWidth * ((float) screenSize / videoHeight));
                        cropLayoutParams.height = screenSize;
                    }
                }

                Log.e("VIDEO", "== width ==" + cropLayoutParams.width);
                Log.e("VIDEO", "== height ==" + cropLayoutParams.height);
                cropView.setLayoutParams(cropLayoutParams);
                // A blank bitmap of exactly the overlay size, so the cropper's image and the
                // overlay have the same dimensions.
                cropView.setImageBitmap(Bitmap.createBitmap(cropLayoutParams.width, cropLayoutParams.height, Bitmap.Config.ARGB_8888));
                videoDuration = videoView.getDuration();
                // The duration is ready only now, so the range bar and timeline get their bounds
                // here, and the controls are shown here too.
                rangeSeekBar.setMaxValue(videoDuration);

                videoControl.setVisibility(View.VISIBLE);
                timeLine.setEnabled(true);
                timeLine.setMax(videoDuration);
                timeLine.setMin(0);
            }
        });
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                // Only a video that had loaded is set again; one that never loaded would only
                // fail again.
                if (videoView.getDuration() > 0) {
                    videoView.h();
                    videoView.setVideoPath(videoPath);
                }
                return false;
            }
        });
        rangeSeekBar.setOnSeekBarRangedChangeListener(new SeekBarRangedView.a_2() {
            @Override
            public void a(SeekBarRangedView seekBarRangedView, float minValue, float maxValue) {
                seekPosition = Math.round(minValue);
                if (videoView != null){
                    videoView.a(Math.round(minValue));
                }
                startTimeText.setText("Start : "+TimeFormatter.formatTime(Math.round(minValue)));
                endTimeText.setText("End : "+TimeFormatter.formatTime(Math.round(maxValue)));
                trimTimeText.setText("Trim : "+TimeFormatter.formatTime(Math.round(maxValue) - Math.round(minValue)));
                timeLine.setProgress(seekPosition);
            }

            @Override
            public void b(SeekBarRangedView seekBarRangedView, float minValue, float maxValue) {
                if (videoView != null && videoView.d()){
                    videoView.f();
                    if (playAnimator.isRunning()){
                        playAnimator.end();
                    }
                }
            }
        });

        startWheel.setListener(new HorizontalWheelView.a_2() {
            // Kept in the listener between callbacks; only the newest value is used.
            long targetValue;

            @Override
            public void a(double deltaAngle) {
                // Each callback moves the start by a fixed 200 ms, whatever deltaAngle is. An
                // angle greater than the last one moves it earlier. Anything else, including
                // equal, moves it later.
                if (Double.compare(startWheel.getDegreesAngle(), lastStartWheelAngle) > 0) {
                    targetValue = Math.round(rangeSeekBar.getSelectedMinValue()) - 200;
                } else {
                    targetValue = Math.round(rangeSeekBar.getSelectedMinValue()) + 200;
                }
                rangeSeekBar.setSelectedMinValue(targetValue);
                lastStartWheelAngle = startWheel.getDegreesAngle();
            }
        });

        endWheel.setListener(new HorizontalWheelView.a_2() {
            long targetValue;

            @Override
            public void a(double deltaAngle) {
                // Same rule as the start wheel, applied to the range end; for example, a larger
                // angle moves an end of 10000 to 9800.
                if (Double.compare(endWheel.getDegreesAngle(), lastEndWheelAngle) > 0) {
                    targetValue = Math.round(rangeSeekBar.getSelectedMaxValue()) - 200;
                } else {
                    targetValue = Math.round(rangeSeekBar.getSelectedMaxValue()) + 200;
                }
                rangeSeekBar.setSelectedMaxValue(targetValue);
                lastEndWheelAngle = endWheel.getDegreesAngle();
            }
        });
    }

    /**
     * The back key is always consumed; if videoView is already null nothing else happens. Other
     * keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoView != null) {
                videoView.a();
                videoView = null;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes the start and the length in seconds and returns outputName as set here; when the job
     * succeeds, the listener handles the file. For a null or empty path, no job starts: the dialog
     * is created and the bounds updated, but nothing is shown, and the previous outputName ("" at
     * first) is returned.
     */
    public String trimVideo(String oldPath, float start, float duration) {
        waitDialog = createWaitDialog();
        updateCropBounds();
        // The rectangle handed to the editor starts at x = cropLeft, y = cropBottom; its width is
        // cropRight minus cropLeft and its height is cropTop minus cropBottom, all in video
        // pixels.
        cropStartX = cropLeft;
        cropStartY = cropBottom;
        cropEndX = cropRight;
        cropEndY = cropBottom;

        savedCropLeft = cropLeft;
        savedCropTop = cropTop;
        savedCropRight = cropRight;
        savedCropBottom = cropTop;

        cropWidth = cropEndX - cropStartX;
        cropHeight = savedCropTop - cropStartY;

        if (oldPath != null && !"".equals(oldPath)) {

            EpVideo epVideo = new EpVideo(oldPath);

            // Two random numbers from 0 to 9999 are joined as text; for example, 42 and 7 give
            // "video-427.mp4".
            int randomNumber = new Random().nextInt(10000);
            int randomNumber1 = new Random().nextInt(10000);
            outputName = "video-"+randomNumber + randomNumber1 + ".mp4";
            String outputLocation = Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/" + outputName;

            String cmd = "-y -i " + oldPath + " -ss " + start + " -t " + duration + " -c copy " + outputLocation;

            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputLocation);

            // Shown before the job starts, and it cannot be cancelled, so it stays up until
            // onSuccess or onFailure dismisses it.
            waitDialog.show();
            EpEditor.cropAndTrimVideo(videoPath, outputLocation, cropWidth, cropHeight, cropStartX, cropStartY, start, duration, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    FileUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/" + outputName));
                    FileUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/"));
                    waitDialog.dismiss();
                    Intent newIntent = new Intent(CropVideoActivity.this, SavedActivity.class);
                    newIntent.putExtra("FILENAME", outputName);
                    startActivity(newIntent);
                    if (videoView != null) {
                        videoView.a();
                        videoView = null;
                        finish();
                    }
                }

                @Override
                public void onFailure() {
                    // Only the dialog is dismissed; the screen stays open with the same range and
                    // crop, so saving can be tried again.
                    waitDialog.dismiss();
                }

                @Override
                public void onProgress(float progress) {
                    progressValue = progress;

                    // The bar is updated on the UI thread, and progress is scaled by 100; for
                    // example, 0.42 becomes 42 against the secondary progress of 100.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressValue * 100);
                        }
                    });
                }
            });
        }
        return outputName;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skipped when a close path has already cleared the field. onRestart sets the video
        // again.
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
        mediaPlayer.release();
    }

    /**
     * Converts four static CropImageView values from view pixels to video pixels: horizontal ones
     * are multiplied by video width over view width, vertical ones by video height over view
     * height. For example, with a 1920x1080 video in a 1080x607 view, 540 maps to 960 and 300 maps
     * to 533. Before layout the view size is 0, so the float division gives Infinity or NaN, which
     * the int casts turn into Integer.MAX_VALUE or 0.
     */
    public void updateCropBounds() {
        floatVideoWidth = videoWidth;
        floatVideoHeight = videoHeight;

        viewWidth = cropView.getWidth();
        viewHeight = cropView.getHeight();

        cropLeft = (int) (floatVideoWidth * CropImageView.b / viewWidth);
        cropRight = (int) (floatVideoWidth * CropImageView.c / viewWidth);
        cropBottom = (int) (floatVideoHeight * CropImageView.d / viewHeight);
        cropTop = (int) (floatVideoHeight * CropImageView.a / viewHeight);
    }

    /**
     * Builds the non-cancelable wait dialog and stores its progress bar in the progressBar field,
     * which onProgress writes to, so it must run before the editor starts, as trimVideo does. A
     * native ad is added only when AppConfig.nativeAdReady is set.
     */
    private Dialog createWaitDialog() {
        Dialog dialog = new Dialog(CropVideoActivity.this, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress_wait);
        dialog.setCancelable(false);
        if (AppConfig.nativeAdReady) {
            NativeAdViewAttributes attrs = new NativeAdViewAttributes();
            attrs.setBackgroundColor(getResources().getColor(R.color.colorPinkMiddle));
            View adView = NativeAdView.render(CropVideoActivity.this, AppConfig.facebookNativeAd, NativeAdView.Type.HEIGHT_300, attrs);
            LinearLayout nativeAdContainer = (LinearLayout) dialog.findViewById(R.id.native_ad_container);
            nativeAdContainer.addView(adView);
        }

        progressBar = (RoundCornerProgressBar) dialog.findViewById(R.id.processProgressBar);
        progressBar.setSecondaryProgress(100);
        progressBar.setProgress(0);

        return dialog;
    }
}
