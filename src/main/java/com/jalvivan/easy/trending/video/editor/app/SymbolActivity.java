/*
 * Lets the user pick a sticker from a category folder on external storage and returns the chosen
 * image's tag to the calling activity as an OK result under AppConfig.resultKey. Category buttons
 * route to loadCategory, which fills the grid from the folder or, when FileUtils reports the
 * folder missing, asks through the confirm dialog whether to download it. Confirming runs
 * DownloadTask, which saves a zip under storagePath and chains into UnzipTask, which extracts it
 * and reloads the grid. Static fields carry the current category, the pending download and the
 * storage path between the activity and these tasks. A shared counter in AppConfig decides when
 * the interstitial ad is shown between choices.
 */
package com.jalvivan.easy.trending.video.editor.app;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvivan.easy.trending.video.editor.app.Utils.FileUtils;
import com.jalvivan.easy.trending.video.editor.app.adapter.ListPathImageAdapter;
import com.jalvivan.easy.trending.video.editor.app.config.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Every category, redownload and back button is handled by this activity's own onClick, which
 * bindViews registers on each of them.
 */
public class SymbolActivity extends AppCompatActivity implements View.OnClickListener {
    InterstitialAd interstitialAd;
    ImageView backButton;
    GridView gridView;
    ListPathImageAdapter symbolAdapter;
    /**
     * File list for the current category, from FileUtils.listFilesRecursive; it backs the grid
     * adapter and is also checked in the catch block of loadCategory.
     */
    ArrayList symbols;
    ImageView coolButton;
    ImageView coupleButton;
    ImageView extraButton;
    ImageView heartButton;
    ImageView featherButton;
    ImageView strokeButton;
    ImageView splashButton;
    ImageView speechButton;
    ImageView foodButton;
    ImageView ganeshaButton;
    ImageView hanumanButton;
    ImageView doodleButton;
    ImageView krishnaButton;
    ImageView bharatButton;
    ImageView mataButton;
    ImageView shivaButton;

    ImageView redownloadButton;

    /**
     * Base folder with a trailing slash, set by downloadSymbols before DownloadTask starts; both
     * tasks build their file paths from it, so it must be set before either one runs.
     */
    public static String storagePath;
    /**
     * Category currently shown; UnzipTask lists this folder after extraction, and the redownload
     * button reuses it.
     */
    public static String categoryName;
    /**
     * Category that the confirm dialog downloads when its confirm button is pressed; every path
     * that shows stage 2 sets it first.
     */
    public static String pendingDownload;

    /**
     * Set by the Yes and No buttons of the dialog built in loadCategory.
     */
    public static boolean answerYes = false;

    private SweetAlertDialog downloadDialog;
    private SweetAlertDialog extractDialog;
    private SweetAlertDialog confirmDialog;

    /**
     * Remembered before the permission check so the permission callback can retry the same
     * category once access is granted.
     */
    public static String lastCategory = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symbol);
        interstitialAd = AppConfig.interstitialAd;

        bindViews();
        initGrid();

        // The shared ad can be null; in that case no listener is set and no load is started here.
        if (AppConfig.interstitialAd != null) {
            // Reloads the shared ad whenever it closes or fails, so a fresh one is ready for the
            // next count; a tap in the grid later replaces this listener with its own.
            AppConfig.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AppConfig.interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    AppConfig.interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });

            // Starts a load only when the ad is not ready yet, so an ad that has already loaded is
            // kept.
            if (!AppConfig.interstitialAd.isLoaded()) {
                loadTestAd();
            }
        }
    }
    /**
     * Loads the shared interstitial with a request that names a test device; it reads
     * AppConfig.interstitialAd without a null check, which onCreate performs before calling it.
     */
    private void loadTestAd() {
        AdRequest adRequest;
        adRequest = new AdRequest.Builder().addTestDevice("2870FAD1C909B0BEDD55B433B3DFC859").build();
        AppConfig.interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new banner request is made on every resume, and the listener makes the banner visible
        // only after a load succeeds.
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initGrid() {
        // gridView must be assigned before loadCategory runs, because that method sets the grid's
        // adapter.
        gridView = (GridView)findViewById(R.id.gridView);
        loadCategory("various");

        // A tap returns the tapped cell's image tag as the result and finishes the activity,
        // possibly after an interstitial.
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                        // With the counter at zero or above, a loaded ad is shown first and the
                        // result is delivered only from onAdClosed, once the ad is dismissed.
                        if (AppConfig.adCounter >= 0) {
                            if (AppConfig.interstitialAd.isLoaded() == true) {
                                AppConfig.interstitialAd.show();

                            // Replaces the listener set in onCreate; v is final so the closed
                            // callback can still read the tapped cell's tag after the ad.
                            AppConfig.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    AppConfig.adCounter = 0;

                                    AppConfig.interstitialAd.loadAd(new AdRequest.Builder().build());
                                    ImageView symbolSelected = (ImageView) v.findViewById(R.id.imageView);
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra(AppConfig.resultKey, symbolSelected.getTag().toString());
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                }
                            });

                            Log.e("ADMOB", "In here " + AppConfig.adCounter);
                                // Returns so the activity stays open behind the ad until
                                // onAdClosed sets the result and finishes.
                                return;
                            } else {
                                // No ad is ready: the counter is reset, a new load is started and
                                // the result is returned right away.
                                Log.e("NO ADMOB", "In here " + AppConfig.adCounter);
                                AppConfig.adCounter = 0;
                                AppConfig.interstitialAd.loadAd(new AdRequest.Builder().build());

                                ImageView symbolSelected = (ImageView) v.findViewById(R.id.imageView);
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra(AppConfig.resultKey, symbolSelected.getTag().toString());
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            }
                        }
                        AppConfig.adCounter++;

                        Log.e("NO AD", "In here " + AppConfig.adCounter);

                        // The value handed back is the tag of the cell's imageView, read as a
                        // string.
                        ImageView symbolSelected = (ImageView) v.findViewById(R.id.imageView);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra(AppConfig.resultKey, symbolSelected.getTag().toString());
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                });
    }
    /**
     * Looks up the back button, the redownload button and sixteen category buttons, and points all
     * eighteen at this activity's onClick.
     */
    private void bindViews() {
        backButton = (ImageView)findViewById(R.id.iv_back);
        coolButton = (ImageView)findViewById(R.id.iv_cool);
        coupleButton = (ImageView)findViewById(R.id.iv_couple);
        extraButton = (ImageView)findViewById(R.id.iv_extra);
        heartButton = (ImageView)findViewById(R.id.iv_heart);
        featherButton = (ImageView)findViewById(R.id.iv_feather);
        strokeButton = (ImageView)findViewById(R.id.iv_stroke);
        splashButton = (ImageView)findViewById(R.id.iv_splash);
        speechButton = (ImageView)findViewById(R.id.iv_speech);
        foodButton = (ImageView)findViewById(R.id.iv_food);
        ganeshaButton = (ImageView)findViewById(R.id.iv_ganesha);
        hanumanButton = (ImageView)findViewById(R.id.iv_hanuman);
        doodleButton = (ImageView)findViewById(R.id.iv_doodle);
        krishnaButton = (ImageView)findViewById(R.id.iv_krishna);
        bharatButton = (ImageView)findViewById(R.id.iv_bharat);
        shivaButton = (ImageView)findViewById(R.id.iv_shiva);
        mataButton = (ImageView)findViewById(R.id.iv_mata);

        redownloadButton = (ImageView)findViewById(R.id.iv_redownload);

        coolButton.setOnClickListener(this);
        coupleButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
        heartButton.setOnClickListener(this);
        featherButton.setOnClickListener(this);
        strokeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        splashButton.setOnClickListener(this);
        foodButton.setOnClickListener(this);
        speechButton.setOnClickListener(this);
        ganeshaButton.setOnClickListener(this);
        hanumanButton.setOnClickListener(this);
        doodleButton.setOnClickListener(this);
        bharatButton.setOnClickListener(this);
        krishnaButton.setOnClickListener(this);
        shivaButton.setOnClickListener(this);
        mataButton.setOnClickListener(this);

        redownloadButton.setOnClickListener(this);
    }
    public void loadCategory(final String category) {
        // Assigns the static categoryName; the same value is read later by UnzipTask and by the
        // redownload button.
        this.categoryName = category;

        AlertDialog.Builder builder = new AlertDialog.Builder(SymbolActivity.this);
        builder.b("Write your message here.");
        builder.a(true);
        builder.a("Yes",
                new DialogInterface.OnClickListener()
                {
                    // Records a Yes answer in the static answerYes flag, and the No button below
                    // records false.
                    public void onClick(DialogInterface dialog, int id)
                    {
                        answerYes = true;
                        dialog.cancel();
                    }
                });

        builder.b("No",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        answerYes = false;
                        dialog.cancel();
                    }
                });

        builder.b();

        // Saved first because checkStoragePermission may ask for access and return false, and the
        // permission callback then calls loadCategory(lastCategory) again.
        lastCategory = category;
        // Without permission nothing is loaded now; the grid keeps its current adapter until the
        // callback reruns this method.
        if (checkStoragePermission()) {
            try {
                // Folder missing: remember the category and ask through stage 2 whether to
                // download it; the grid is left unchanged.
                if (!FileUtils.hasExternalDirectory(category)) {

                    pendingDownload = category;
                    showProgress(2);

                } else {
                    // Each category opened from storage counts toward the ad. Example: at 2 with a
                    // loaded ad, the ad is shown and the counter goes from 2 to 0, then to 1 on
                    // the next step; with no loaded ad it simply goes from 2 to 3.
                    if (AppConfig.adCounter >= 2) {
                        if (interstitialAd != null) {
                            if (interstitialAd.isLoaded()) {
                                AppConfig.adCounter = 0;

                                interstitialAd.show();
                            }
                        }
                    }
                    AppConfig.adCounter++;

                    // The path is external storage, then AppConfig.symbolFolder, then the
                    // category; for example, "food" lists the files under
                    // <storage>/<symbolFolder>/food.
                    symbols = FileUtils.listFilesRecursive(
                            new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.symbolFolder + "/" + category)
                    );

                    // An empty folder shows the storage error but still sets an empty adapter
                    // below, which clears the grid.
                    if (symbols.isEmpty()) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                        alertDialog.setTitleText("Storage Error");
                        alertDialog.setContentText("You may have moved the app to a SD card or there is no space on your phone. This is a problem with the OS or the hardware, the app is running without error. Email me at contact@app.example with details and I will help you to solve it.");
                        alertDialog.show();
                    }
                    // This adapter gets an empty string as its last argument, while refreshSymbols
                    // passes storagePath.
                    symbolAdapter = new ListPathImageAdapter(this, R.layout.item_list_symbols, symbols, "");
                    gridView.setAdapter(symbolAdapter);
                    symbolAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // The error dialog appears only if no list is held; when a list from an earlier
                // category remains, the failure is only printed.
                if (symbols == null || symbols.isEmpty()) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText("Storage Error");
                    alertDialog.setContentText("You may have moved the app to a SD card or there is no space on your phone. This is a problem with the OS or the hardware, the app is running without error. Email me at contact@app.example with details and I will help you to solve it.");
                    alertDialog.show();
                }
                e.printStackTrace();
            }
        }
    }
    /**
     * Creates the base folder and, only when it had to be created, an empty .nomedia file, which
     * keeps Android's media scanner from indexing the stickers. It then starts DownloadTask with
     * downloadUrl + category + ".zip", so "food" becomes <downloadUrl>food.zip.
     */
    public void downloadSymbols(String category) {
        File folder = new File(Environment.getExternalStorageDirectory().toString()+"/"+ AppConfig.symbolFolder+"/");
        if(!folder.exists()){
            folder.mkdirs();

            try {
                new File(folder, ".nomedia").createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set here, before execute, because DownloadTask reads it in its background method and
        // UnzipTask builds both its archive and target paths from it.
        storagePath = Environment.getExternalStorageDirectory().toString()+"/"+ AppConfig.symbolFolder+"/";
        new DownloadTask().execute(AppConfig.downloadUrl+ category +".zip");
    }
    /**
     * Builds and shows one dialog per stage: 0 for download progress, 1 for extraction progress, 2
     * for the download confirmation. Each dialog is also kept in a field so the tasks can dismiss
     * stages 0 and 1. Any other value shows nothing and returns null.
     */
    public SweetAlertDialog showProgress(int STAGE) {
        SweetAlertDialog returnAlertDialog = null;
        switch (STAGE) {

            // DOWNLOAD ..
            case 0:

                downloadDialog = new SweetAlertDialog(SymbolActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                downloadDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                downloadDialog.setTitleText("Downloading stickers...");
                // Not cancelable, so the dialog stays up until DownloadTask dismisses it on
                // success or failure.
                downloadDialog.setCancelable(false);

                downloadDialog.show();

                returnAlertDialog = downloadDialog;
                break;


            // EXTRACTING..
            case 1:

                extractDialog = new SweetAlertDialog(SymbolActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                extractDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                extractDialog.setTitleText("Extracting..");
                extractDialog.setContentText("Extracting files. Please wait...");
                extractDialog.setCancelable(false);
                extractDialog.show();

                returnAlertDialog = extractDialog;

                break;

            // CONFIRM DOWNLOAD
            case 2:
                // Confirm downloads pendingDownload, so callers set it before asking for this
                // stage; Cancel only dismisses, and nothing is downloaded.
                confirmDialog = new SweetAlertDialog(SymbolActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Sticker Download")
                        .setContentText("Do you want to download the stickers ?")
                        .setConfirmText("Download")
                        .setCancelText("Cancel")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                downloadSymbols(pendingDownload);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                confirmDialog.show();

                returnAlertDialog = confirmDialog;

                break;
        }

        return returnAlertDialog;
    }

    @Override
    public void onClick(View v) {
        // Category buttons map to folder names that are used both on storage and in the download
        // URL; for example, iv_extra loads "emojis" and iv_bharat loads "india".
        if (R.id.iv_cool == v.getId()) {
            loadCategory("various");
        } else if (R.id.iv_couple == v.getId()) {
            loadCategory("lovers");
        } else if (R.id.iv_extra == v.getId()) {
            loadCategory("emojis");
        } else if (R.id.iv_feather == v.getId()) {
            loadCategory("feathers");
        } else if (R.id.iv_heart == v.getId()) {
            loadCategory("heart");
        } else if (R.id.iv_stroke == v.getId()) {
            loadCategory("strokes");
        } else if (R.id.iv_splash == v.getId()) {
            loadCategory("splash");
        } else if (R.id.iv_food == v.getId()) {
            loadCategory("food");
        } else if (R.id.iv_speech == v.getId()) {
            loadCategory("speechbubbles");
        } else if (R.id.iv_doodle == v.getId()) {
            loadCategory("doodles");
        } else if (R.id.iv_ganesha == v.getId()) {
            loadCategory("ganesha");
        } else if (R.id.iv_hanuman == v.getId()) {
            loadCategory("hanuman");
        } else if (R.id.iv_bharat == v.getId()) {
            loadCategory("india");
        } else if (R.id.iv_krishna == v.getId()) {
            loadCategory("krishna");
        } else if (R.id.iv_mata == v.getId()) {
            loadCategory("mata");
        } else if (R.id.iv_shiva == v.getId()) {
            loadCategory("shiva");
        }

        // Checked apart from the chain above: redownload asks to fetch the currently shown
        // category again, even when its folder already exists.
        if (R.id.iv_redownload == v.getId()) {
            pendingDownload = categoryName;
            showProgress(2);
        } else if (R.id.iv_back == v.getId()) {
            this.finish();
        }
    }

    /**
     * Below Android 6.0 (API 23) this returns true without asking. On newer versions, when
     * WRITE_EXTERNAL_STORAGE is missing, it requests it with code 777 and returns false right
     * away, because the answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(){
        boolean permissionGranted = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 777);
            }
        }
        return permissionGranted;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 777:{
                // On a grant, the category saved in lastCategory is loaded again; a denial only
                // shows a toast and leaves the grid as it was.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Access Success", Toast.LENGTH_SHORT).show();
                    loadCategory(lastCategory);
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * This runs the download step. It shows the download dialog, writes the archive to
     * storagePath, then, if that worked, hands off to UnzipTask on the main thread.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        /**
         * Runs on the main thread before the background work, so the download dialog is already
         * showing before any bytes are read.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            SymbolActivity.this.showProgress(0);

        }

        @Override
        protected String doInBackground(String... message) {
            return downloadFile(message);
        }

        /**
         * Returns null when the archive has been fully written to storagePath +
         * "downloadedfile.zip", and the exception's text otherwise; onPostExecute branches on
         * this. Every download overwrites the same file name.
         */
        protected String downloadFile(String... message) {

            try {
                URL url = new URL(message[0]);

                // This connection is used only to read the content length; the bytes themselves
                // are read from a separate stream opened by url.openStream.
                URLConnection connection = url.openConnection();
                connection.connect();
                // used to compute the download percentage
                int lenghtOfFile = connection.getContentLength();


                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                OutputStream output = new FileOutputStream(storagePath+"downloadedfile.zip");

                byte data[] = new byte[1024];
                long total = 0;
                int count = 0;
                publishProgress("0");

                while ((count = input.read(data)) != -1) {
                    // total is a long so that total * 100 cannot overflow an int on large files;
                    // for example, 51200 of 204800 bytes gives 5120000 / 204800 = 25.
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch(Exception e){
                Log.e("Error: ", "" + e.getMessage());
                return "" + e;
            }

            return null;
        }

        /**
         * Receives on the main thread each percentage string published by downloadFile, such as
         * "25".
         */
        protected void reportProgress(String... progress) {
        }

        /**
         * Closes the download dialog and extracts the archive by its name relative to storagePath;
         * UnzipTask shows its own dialog.
         */
        protected void startUnzip(String message) {
            if (downloadDialog != null) {
                downloadDialog.dismissWithAnimation();
            }
            new UnzipTask().execute("downloadedfile.zip");
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            reportProgress(values);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // downloadFile returns null once the archive is written, and the error otherwise.
            if (result == null) {
                startUnzip(result);
            } else {
                downloadDialog.dismissWithAnimation();
                Toast.makeText(SymbolActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Extracts the downloaded archive into storagePath on a worker thread, then rebuilds the grid
     * for categoryName on the main thread, with the extract dialog shown for the duration.
     */
    class UnzipTask extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            SymbolActivity.this.showProgress(1);

        }

        @Override
        protected String doInBackground(String... message) {
            return unzipFile(message);

        }

        /**
         * Extraction errors are only printed, and null is returned either way, so onPostExecute
         * refreshes the grid whether or not extraction succeeded.
         */
        protected String unzipFile(String... message) {
            try {
            FileUtils.unzip(
                    new File(storagePath+message[0]),
                    new File(storagePath)
            );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            refreshSymbols(result);
        }

        /**
         * Lists storagePath + categoryName, so it relies on the archive unpacking into a folder
         * named after the category; for example, "food" is read from <storagePath>food.
         */
        protected void refreshSymbols(String message) {
            symbols = FileUtils.listFilesRecursive(
                    new File(storagePath+categoryName)
            );
            symbolAdapter = new ListPathImageAdapter(SymbolActivity.this, R.layout.item_list_symbols, symbols, storagePath);
            gridView.setAdapter(symbolAdapter);
            symbolAdapter.notifyDataSetChanged();

            // Dismissed last, after the new adapter is in place.
            if (extractDialog != null) {
                extractDialog.dismissWithAnimation();
            }
        }
    }

}
