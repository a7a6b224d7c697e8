/*
 * Plays back a saved video and offers ways to share it, while filling the screen with ads.
 * onCreate builds the path from the external storage root, AppConfig.folderName and the FILENAME
 * extra, hands it to EasyVideoPlayer and wires the four share buttons to onClick. Ad state lives
 * in static AppConfig fields shared with the splash screen: the AdMob interstitial and its
 * interstitialShown flag, the Facebook native ad and its nativeAdReady flag, and the moreApps list
 * that is mirrored to AppPrefs and shown in the grid. The back key releases the player before the
 * screen closes.
 */
package com.jalvivan.easy.trending.video.editor.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.afollestad.easyvideoplayer.EasyVideoPlayerCallback;
import com.jalvivan.easy.trending.video.editor.app.Utils.AppPrefs;
import com.jalvivan.easy.trending.video.editor.app.ads.AdListAdapter;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.Random;

/**
 * Serves as its own click listener; onClick dispatches on the view id of the four share buttons.
 */
public class SavedActivity extends AppCompatActivity implements View.OnClickListener {

    EasyVideoPlayer videoPlayer;
    MediaController mediaController;
    ImageView facebookButton, instagramButton, whatsappButton, moreButton;
    AdListAdapter adapter;
    GridView gridView;
    /**
     * Full path of the video, set once in onCreate and reused by the three direct share cases; if
     * the FILENAME extra is missing, string concatenation puts the text "null" in the last
     * segment.
     */
    String filePath;
    File file;
    Random random = new Random();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        // gridView must be looked up before loadNativeAd runs, because that method hides it when a
        // native ad is rendered; reversing the two calls would throw a NullPointerException.
        gridView = (GridView) findViewById(R.id.adView);

        loadNativeAd();

        // The interstitial is shown only if it exists, has finished loading and the splash
        // screen's close handler has not just set interstitialShown; for example, right after the
        // splash interstitial is closed the flag is true, so this screen skips the ad once and
        // clears the flag, and the next visit shows it again if loaded.
        if (AppConfig.interstitialAd != null && AppConfig.interstitialAd.isLoaded() && !AppConfig.interstitialShown) {
            // Replacing the listener drops the splash screen's close handler, so closing this ad
            // only requests a new one and leaves the user on this screen.
            AppConfig.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AppConfig.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
                    // Load the next interstitial once this one is closed.
                }
            });
            AppConfig.interstitialAd.show();
        } else {
            AppConfig.interstitialShown = false;
        }

        // Example: with folderName "Videos" and extra "clip.mp4" the path becomes the storage root
        // followed by /Videos/clip.mp4.
        filePath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/" + getIntent().getStringExtra("FILENAME");
        file = new File(filePath);

        facebookButton = (ImageView) findViewById(R.id.shareFacebook);
        instagramButton = (ImageView) findViewById(R.id.shareInstagram);
        whatsappButton = (ImageView) findViewById(R.id.shareWhatsapp);
        moreButton = (ImageView) findViewById(R.id.shareMore);

        videoPlayer = (EasyVideoPlayer) findViewById(R.id.savedVideoView);
        videoPlayer.a();

        mediaController = new MediaController(this);
        // Only the d callback does any work; every other callback is left empty.
        videoPlayer.setCallback(new EasyVideoPlayerCallback() {

            @Override
            public void a(EasyVideoPlayer easyVideoPlayer) {
            }


            @Override
            public void b(EasyVideoPlayer easyVideoPlayer) {
            }

            @Override
            public void c(EasyVideoPlayer easyVideoPlayer) {
            }

            @Override
            public void d(EasyVideoPlayer easyVideoPlayer) {
                // Replay the video when it ends
                easyVideoPlayer.f();
                easyVideoPlayer.g();

            }

            @Override
            public void onBuffering(int i) {
            }


            @Override
            public void onError(EasyVideoPlayer easyVideoPlayer, Exception e) {
            }


            @Override
            public void e(EasyVideoPlayer easyVideoPlayer) {

            }

            @Override
            public void a(EasyVideoPlayer easyVideoPlayer, Uri uri) {

            }

            @Override
            public void b(EasyVideoPlayer easyVideoPlayer, Uri uri) {

            }
        });

        videoPlayer.setSource(Uri.parse(filePath));


        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // When the list in memory has entries it is written to AppPrefs; if moreApps is null,
        // size() throws and the exception is only printed.
        try {
            if (AppConfig.moreApps.size() > 0) {
                AppPrefs.getInstance().init(this);
                AppPrefs.getInstance().saveData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Falls back to the stored list only when the list in memory is empty, so the grid can
            // still be filled when nothing was loaded in this run.
            if (AppConfig.moreApps != null && AppConfig.moreApps.size() <= 0) {
                AppConfig.moreApps = AppPrefs.getInstance().loadData();
            }

            // The adapter is built after the fallback so it receives the stored list when memory
            // was empty.
            adapter = new AdListAdapter(this, AppConfig.moreApps, 6);
            gridView.setAdapter(adapter);


            /*
            Grid item click opens the app link
             */
            gridView.setOnItemClickListener(new GridView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    // The link is read back from the appURL text view inside the clicked item
                    // rather than from the list by position, so it depends on the adapter filling
                    // that view.
                    String url = ((TextView) arg1.findViewById(R.id.appURL)).getText().toString();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }

            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.shareFacebook:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(new File(filePath));
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage("com.facebook.katana");

                    startActivity(shareIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(SavedActivity.this, "Facebook app not found", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.shareInstagram:

                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(new File(filePath));
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage("com.instagram.android");

                    startActivity(shareIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(SavedActivity.this, "Instagram app not found", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.shareWhatsapp:

                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.fromFile(new File(filePath));
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setPackage("com.whatsapp");

                    startActivity(shareIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(SavedActivity.this, "Whatsapp not found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shareMore:

                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // This case shares images/image.png from the app cache through the
                    // FileProvider authority and lets the user pick any app in a chooser.
                    File imagePath = new File(App.appContext.getCacheDir(), "images");
                    Uri uri = FileProvider.getUriForFile(SavedActivity.this, "com.jalvivan.easy.trending.video.editor.app.provider", new File(imagePath, "image.png"));
                    // The read grant lets the receiving app open the content URI, whose MIME type
                    // is taken from the content resolver on the next line.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    startActivity(Intent.createChooser(shareIntent, "Share Your Name Art"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(SavedActivity.this, "Could not share file. Try again.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // result starts true, so the back key is reported as handled even when videoPlayer is
        // already null and nothing else happens; all other keys get the default handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Release the player and leave the screen

                if (videoPlayer != null) {
                    videoPlayer.i();
                    // The field is nulled after i() so a repeated back press skips this branch.
                    videoPlayer = null;
                    finish();
                }

                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }


    /**
     * Renders the shared Facebook native ad only when it exists, is still valid and nativeAdReady
     * was set by the splash screen's media-downloaded callback; the ad then takes the place of the
     * more-apps grid, which is hidden.
     */
    private void loadNativeAd() {
        if (AppConfig.facebookNativeAd != null && !AppConfig.facebookNativeAd.isAdInvalidated() && AppConfig.nativeAdReady) {
            gridView.setVisibility(View.GONE);

            NativeAdViewAttributes attrs = new NativeAdViewAttributes();

            attrs.setBackgroundColor(getResources().getColor(R.color.colorPinkMiddle));
            // NativeAdView builds a 300-height template view from the ad with the pink background
            // set in attrs, and it is appended to the container.
            View adView = NativeAdView.render(this, AppConfig.facebookNativeAd, NativeAdView.Type.HEIGHT_300, attrs);
            LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
            nativeAdContainer.addView(adView);
        }
    }
}
