/*
 * Shares an image from the app cache and shows the same ad grid as the saved-video screen, reusing
 * its layout. onCreate builds one ACTION_SEND intent for cache/images/image.png through
 * FileProvider, and each button in onClick sets or clears that intent's package before starting
 * it. A loaded Facebook interstitial from AppConfig is shown on entry, and the moreApps list is
 * saved to or restored from AppPrefs before it fills the grid.
 */
package com.jalvivan.easy.trending.video.editor.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivan.easy.trending.video.editor.app.Utils.AppPrefs;
import com.jalvivan.easy.trending.video.editor.app.ads.AdListAdapter;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;

import java.io.File;

public class SharingActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView preview, facebookButton, instagramButton, whatsappButton, moreButton;

    /**
     * Built once in onCreate and changed by every click, so its target package carries over from
     * one button press to the next.
     */
    Intent shareIntent;
    AdListAdapter adapter;
    GridView gridView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        // Shown whenever it is loaded; nothing in this class clears or reloads it.
        if (AppConfig.facebookInterstitialAd != null && AppConfig.facebookInterstitialAd.isAdLoaded()) {

            AppConfig.facebookInterstitialAd.show();

        }
        facebookButton = (ImageView) findViewById(R.id.shareFacebook);
        instagramButton = (ImageView) findViewById(R.id.shareInstagram);
        whatsappButton = (ImageView) findViewById(R.id.shareWhatsapp);
        moreButton = (ImageView) findViewById(R.id.shareMore);

        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);


        shareIntent = new Intent(Intent.ACTION_SEND);
        File imagePath = new File(App.appContext.getCacheDir(), "images");
        // getUriForFile maps the cache file to a content URI under this authority, which the read
        // grant added below lets the receiving app open.
        Uri uri = FileProvider.getUriForFile(SharingActivity.this, "com.jalvivan.easy.trending.video.editor.app.provider", new File(imagePath, "image.png"));

        if (preview != null) {
            preview.setImageURI(uri);
        }

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        /*
        Saving moreapps info in the phone
         */
        if (AppConfig.moreApps.size() > 0) {
            // Runs only for a non-empty list, and then the restore block below is skipped because
            // its size check fails, so exactly one of the two blocks runs.
            AppPrefs.getInstance().init(this);
            AppPrefs.getInstance().saveData();
        }

        /*
        Getting saved moreapps info from the phone
         */
        if (AppConfig.moreApps.size() <= 0) {
            try {
                // A failed load is swallowed and moreApps stays the empty list, so the grid gets
                // no items.
                AppConfig.moreApps = AppPrefs.getInstance().loadData();
            } catch (Exception ex) {
            }
        }


        // The adapter is created after the restore so it receives the stored list.
        adapter = new AdListAdapter(this, AppConfig.moreApps, 6);
        gridView = (GridView) findViewById(R.id.adView);
        gridView.setAdapter(adapter);


       /*
        Grid view click event
         */
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The link comes from the appURL text view of the clicked item and is opened with
                // ACTION_VIEW.
                String url = ((TextView) arg1.findViewById(R.id.appURL)).getText().toString();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }

        });
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.shareFacebook:

                try {

                    // setPackage changes the shared intent in place; the Facebook package then
                    // stays on it until another button replaces or clears it.
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(SharingActivity.this, "Facebook app not found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shareInstagram:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(SharingActivity.this, "Instagram app not found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shareWhatsapp:

                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(SharingActivity.this, "Whatsapp not found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shareMore:

                try {
                    // The package is cleared so the chooser lists every app that accepts the send,
                    // not only the one set by an earlier button.
                    shareIntent.setPackage(null);
                    startActivity(Intent.createChooser(shareIntent, "Share Your Name Art"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(SharingActivity.this, "Could not share file. Try again.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
