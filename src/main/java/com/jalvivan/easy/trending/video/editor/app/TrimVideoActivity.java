/*
 * Lets the user choose a time range of the video whose path arrives in the "VIDEOPATH" extra,
 * preview that range and save it as a new MP4 in the app folder on external storage. The playback
 * controls stay hidden and the timeline stays disabled until the prepared callback supplies the
 * duration, which becomes the maximum of both the range bar and the timeline. Moving the range bar
 * updates the start, end and trim labels and the timeline, and the two wheels nudge either end by
 * 200 ms per step. Play runs an animator across the chosen range, and save turns the range into
 * seconds and hands it to trimVideo. When the editor succeeds, the new file is scanned into the
 * media index and SavedActivity opens with its name.
 */
package com.jalvivan.easy.trending.video.editor.app;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.TextView;

import com.jalvivan.easy.trending.video.editor.app.Utils.FileUtils;
import com.jalvivan.easy.trending.video.editor.app.Utils.TimeFormatter;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.bradaza.rangeseekbar.SeekBarRangedView;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.util.Random;

public class TrimVideoActivity extends AppCompatActivity {

    /**
     * Set only in the prepared callback. It is static, so it is shared by every instance of this
     * activity.
     */
    static long videoDuration;
    /**
     * The wheel angle in degrees from the last callback, used for the next comparison. Being
     * static, it is not reset when a new instance runs onCreate.
     */
    public static double startAngle = 0;
    public static double endAngle = 0;

    HorizontalScrollView videoControl;
    SeekBarRangedView rangeSeekBar;
    ImageView cancelButton, saveButton, playButton, stopButton;
    ValueAnimator progressAnimator;
    HorizontalWheelView startWheelView, endWheelView;
    TextView startTimeText, endTimeText, trimTimeText;

    /**
     * The rounded range start, written by the range listener and used by play to place the
     * timeline before the animator starts. It stays 0 until the range first changes.
     */
    long currentProgress;

    IndicatorSeekBar timeLine;
    MediaPlayer mediaPlayer = new MediaPlayer();
    VideoView videoView;
    String videoPath;
    ProgressDialog progressDialog;
    /**
     * Empty until trimVideo runs. The success callback reads this field when it fires, so it names
     * whichever file the latest trimVideo call chose.
     */
    String outputFileName = "";

    int[] location = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);

        // Made here, ahead of any save, so the output path built in trimVideo already has its
        // parent folder.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String outDir = Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/";

        // May be null when the extra is absent. trimVideo does nothing for a null or empty path.
        videoPath = getIntent().getStringExtra("VIDEOPATH");

        videoView = (VideoView) findViewById(R.id.videoView);

        rangeSeekBar = (SeekBarRangedView) findViewById(R.id.rangeSeekBar);
        videoControl = (HorizontalScrollView) findViewById(R.id.videoControl);
        timeLine = (IndicatorSeekBar) findViewById(R.id.timeLine);
        // Kept disabled, with the controls hidden below, until onPrepared sets its bounds from the
        // video duration.
        timeLine.setEnabled(false);
        timeLine.a(true);

        videoControl.setVisibility(View.INVISIBLE);

        cancelButton = (ImageView) findViewById(R.id.cancelButton);
        saveButton = (ImageView) findViewById(R.id.saveButton);
        playButton = (ImageView) findViewById(R.id.iv_play);
        stopButton = (ImageView) findViewById(R.id.iv_stop);

        startWheelView = (HorizontalWheelView) findViewById(R.id.startWheelView);
        endWheelView = (HorizontalWheelView) findViewById(R.id.endWheelView);
        startTimeText = (TextView) findViewById(R.id.startTime);
        endTimeText = (TextView) findViewById(R.id.endTime);
        trimTimeText = (TextView) findViewById(R.id.trimTime);

        startWheelView.setMarksCount(50);
        endWheelView.setMarksCount(50);

        // Runs from 0 to 100 and cannot be cancelled, so the user waits until onSuccess or
        // onFailure dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Trimming video...please wait");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoView is set to null when the screen is left, so taps that arrive later do
                // nothing.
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
                    if(videoView.d()){
                        videoView.f();
                    }
                    // The range is in the same units as the duration and is divided by 1000 for
                    // seconds. Example: min 1500 and max 6500 give a start of 1.5 and a duration
                    // of 5.0.
                    float start = rangeSeekBar.getSelectedMinValue()/1000f;
                    float duration = (rangeSeekBar.getSelectedMaxValue()-rangeSeekBar.getSelectedMinValue())/1000f;
                    trimVideo(videoPath,start,duration);
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView != null) {
                    if(!videoView.d()){
                        videoView.e();
                        timeLine.setProgress(currentProgress);
                        // With min 1500 and max 6500, the animator counts from 1500 to 6500 over
                        // 5000 ms. Because the value rises by one per millisecond of animation,
                        // the timeline keeps pace with playback.
                        progressAnimator = ValueAnimator.ofInt(Math.round(rangeSeekBar.getSelectedMinValue()), Math.round(rangeSeekBar.getSelectedMaxValue()));
                        progressAnimator.setDuration(Math.round(rangeSeekBar.getSelectedMaxValue())-Math.round(rangeSeekBar.getSelectedMinValue()));
                        Log.e("Duration", Math.round(rangeSeekBar.getSelectedMaxValue())-Math.round(rangeSeekBar.getSelectedMinValue())+"");
                        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                                timeLine.setProgress(currentValue);
                                // At the end of the selected range, stop and jump back to its start
                                if(progressAnimator.getCurrentPlayTime()>=progressAnimator.getDuration()){
                                    if (videoView != null) {
                                        videoView.f();
                                        videoView.a(Math.round(rangeSeekBar.getSelectedMinValue()));
                                    }
                                }
                            }
                        });
                        progressAnimator.start();
                    }
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView != null) {
                    if(videoView.d()){
                        videoView.f();
                        // The animator is null until play has been pressed once, hence the null
                        // check.
                        if(progressAnimator!=null && progressAnimator.isRunning()){
                            progressAnimator.end();
                        }
                    }
                }
            }
        });

        timeLine.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int progress) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // The timeline maximum is the video duration, so reaching it means the end of the
                // video.
                if (seekBar.getProgressFloat() >= seekBar.getMax()) {
                    if (videoView != null) {
                        if(videoView.d()){
                            videoView.f();
                        }
                    }
                }
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int progress, String progressString, boolean fromUserTouch) {

            }
        });

        videoView.setVideoPath(videoPath);
        videoView.b();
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
                // Sets the common scale for the range bar and the timeline, with the timeline
                // starting at 0.
                videoDuration = videoView.getDuration();
                rangeSeekBar.setMaxValue(videoDuration);
                videoControl.setVisibility(View.VISIBLE);
                timeLine.setEnabled(true);
                timeLine.setMax(videoDuration);
                timeLine.setMin(0);
            }
        });

        // A video that had loaded is set again on error; one that never loaded would only fail
        // again. Returning false leaves the error unhandled here.
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                if (videoView.getDuration() > 0) {
                    videoView.h();
                    videoView.setVideoPath(videoPath);
                }
                return false;
            }
        });

        rangeSeekBar.setOnSeekBarRangedChangeListener(new SeekBarRangedView.a_2() {
            @Override
            public void a(SeekBarRangedView bar, float minValue, float maxValue) {
                // The float ends are rounded once per callback. Example: 1499.6 to 4200.2 gives a
                // start of 1500, an end of 4200 and a trim of 2700.
                currentProgress = Math.round(minValue);
                if (videoView != null) {
                    videoView.a(Math.round(minValue));
                }
                startTimeText.setText("Start : "+ TimeFormatter.formatTime(Math.round(minValue)));
                endTimeText.setText("End : "+ TimeFormatter.formatTime(Math.round(maxValue)));
                trimTimeText.setText("Trim : "+TimeFormatter.formatTime(Math.round(maxValue) - Math.round(minValue)));
                timeLine.setProgress(currentProgress);
            }

            @Override
            public void b(SeekBarRangedView bar, float minValue, float maxValue) {
                if (videoView != null) {
                    if(videoView.d()) {
                        videoView.f();
                        if (progressAnimator.isRunning()) {
                            progressAnimator.end();
                        }
                    }
                }
            }
        });

        // Each wheel step moves the selected start point by 200 ms, direction depending on the turn
        startWheelView.setListener(new HorizontalWheelView.a_2() {
            // Holds the computed position between the branch and the setter call.
            long targetValue;
            @Override
            public void a(double angle) {
                // A larger angle than last time moves the start 200 ms earlier. An equal or
                // smaller angle moves it later.
                if (Double.compare(startWheelView.getDegreesAngle(), startAngle) > 0) {
                    // Example: a start of 3000 with a larger angle gives 2800, and with an equal
                    // or smaller angle gives 3200.
                    targetValue = Math.round(rangeSeekBar.getSelectedMinValue()) - 200;

                } else{
                    targetValue = Math.round(rangeSeekBar.getSelectedMinValue()) + 200;
                }
                rangeSeekBar.setSelectedMinValue(targetValue);
                // The angle is stored for the next comparison.
                startAngle = startWheelView.getDegreesAngle();
            }
        });

        // Each wheel step moves the selected end point by 200 ms, direction depending on the turn
        endWheelView.setListener(new HorizontalWheelView.a_2() {
            long targetValue;
            @Override
            public void a(double angle) {
                // Same rule as the start wheel. A larger angle moves the end 200 ms earlier,
                // otherwise 200 ms later.
                if (Double.compare(endWheelView.getDegreesAngle(), endAngle) > 0) {
                    targetValue = Math.round(rangeSeekBar.getSelectedMaxValue()) - 200;
                } else{
                    targetValue = Math.round(rangeSeekBar.getSelectedMaxValue()) + 200;
                }
                rangeSeekBar.setSelectedMaxValue(targetValue);
                endAngle = endWheelView.getDegreesAngle();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always reported as handled, even when videoView is already null and
        // finish is not called here.
        boolean isKeyHandled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (videoView != null) {
                    videoView.a();
                    videoView = null;
                    finish();
                }
                isKeyHandled = true;
                break;
            default:
                isKeyHandled = super.onKeyDown(keyCode, event);
                break;
        }

        return isKeyHandled;
    }

    /**
     * Starts the edit and returns at once, before the editor reports back. For a null or empty
     * path, no edit runs and the previous name is returned, which is "" on the first call.
     */
    public String trimVideo(String videoPath, float startSeconds, float durationSeconds) {
        if (videoPath != null && !"".equals(videoPath)) {
            EpVideo clip = new EpVideo(videoPath);
            // Two random numbers from 0 to 9999 are joined as text. Example: 42 and 7 give
            // "video-427.mp4".
            outputFileName = "video-"+new Random().nextInt(10000) + new Random().nextInt(10000)+".mp4";
            progressDialog.setProgress(0);
            progressDialog.show();
            String outputPath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/"+outputFileName;
            String cmd = "-y -i "+videoPath+" -ss "+startSeconds+" -t "+durationSeconds+" -c copy "+outputPath;
            // The clip takes its start and length in seconds, and the output path goes to the
            // editor as an OutputOption.
            clip.clip(startSeconds,durationSeconds);

            EpEditor.exec(clip, new EpEditor.OutputOption(outputPath), new OnEditorListener() {
                @Override
                public void onSuccess() {
                    // Both the new file and its folder are scanned so the media index sees the
                    // saved video.
                    FileUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/" + outputFileName));
                    FileUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/"));
                    progressDialog.dismiss();
                    // Only the file name is passed, not the full path.
                    Intent intent = new Intent(TrimVideoActivity.this, SavedActivity.class);
                    intent.putExtra("FILENAME",outputFileName);
                    startActivity(intent);
                    if (videoView != null) {
                        videoView.a();
                        videoView = null;
                        finish();
                    }
                }

                @Override
                public void onFailure() {
                    // On failure the dialog closes, and the user stays on this screen with the
                    // range unchanged.
                    progressDialog.dismiss();
                }

                @Override
                public void onProgress(float progress) {
                    // The editor reports a fraction, which is scaled to the dialog's 0 to 100
                    // range. Example: 0.37 becomes 37.
                    progressDialog.setProgress((int) (progress * 100));
                }
            });
        }
        return outputFileName;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same call as in the cancel and back paths, but the reference is kept here, and
        // onRestart sets the video again.
        if (videoView != null) {
            videoView.a();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sets the same path again after the stop, unless the screen was left and videoView set to
        // null.
        if (videoView != null) {
            videoView.setVideoPath(videoPath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the MediaPlayer that was created with the field.
        mediaPlayer.release();
    }
}
