/*
 * Shows one wallpaper full screen with a clock preview on top, and offers download,
 * set-as-wallpaper and share buttons. onCreate resolves the source into either item (from
 * EXTRA_WALLPAPER) or local_wallpaper (from EXTRA_LOCAL_WALLPAPER), loads it through Universal
 * Image Loader or BitmapFactory, and sizes the ImageView with adjustImageAspect. While
 * local_wallpaper is null, the set and share buttons first run DownloadWallpaperAsynTask with an
 * action string. The task copies the image into the wallpaper folder and records it in
 * PicturePrefUtils; onPostExecute stores the new path in local_wallpaper and then shares, toasts
 * or opens SetWallpaperDialog. The isDownloading and isDownloaded flags are shared by the click
 * handlers and the task, and the download button checks them before starting another copy.
 */
package com.telvero.activity.wallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.dialog.SetWallpaperDialog;
import com.telvero.model.WallpaperItem;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.FileUtils;
import com.telvero.utils.FontUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.PicturePrefUtils;
import com.telvero.utils.Utils;
import com.telvero.view.TKToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class WallpaperPreviewActivity extends AppCompatActivity{

    String TAG = WallpaperPreviewActivity.class.getSimpleName();
    ImageView imageView;
    ImageButton btnDownload;
    ImageButton btnSetwall;
    ImageButton btnShare;
    ProgressBar progressbar;
    ProgressDialog progressDialog;
    GoogleAdServices googleAdServices;
    Context mContext;
    /**
     * Wallpaper passed in EXTRA_WALLPAPER. It is null when the activity was opened for a local
     * file, and then local_wallpaper is the only source.
     */
    WallpaperItem item;
    /**
     * Path of the image on the device. Null means no saved copy exists yet, so set and share
     * download first; a successful DownloadWallpaperAsynTask replaces it with the path of the
     * copy.
     */
    String local_wallpaper;
    private DisplayImageOptions options;
    PicturePrefUtils prefsUtils;
    /**
     * True once a copy is saved, or already true at start when the item has no URL or its URL is
     * already recorded in prefsUtils; the download button then only shows a toast.
     */
    boolean isDownloaded = false;
    /**
     * Set by saveToWallpack before the task starts and cleared in onPostExecute, so the download
     * button cannot start a second copy while one runs.
     */
    boolean isDownloading = false;
    /**
     * Taken from WALLPAPER_MODE and only handed on to SetWallpaperDialog.
     */
    boolean isScrollMode = false;

    /**
     * "HH:mm" gives a 24-hour time such as 07:05, and "EEEE, MMM dd" gives the full weekday, short
     * month and two-digit day in the default locale.
     */
    SimpleDateFormat simpleDateFormatHour = new SimpleDateFormat("HH:mm");
    SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("EEEE, MMM dd");

    TextView tvHourMinute;
    TextView tvFullDate;

    /**
     * Created on the main thread during construction, so runnables posted to it run on the main
     * thread, including those posted from doInBackground.
     */
    Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallpaper_preview);
        progressbar = findViewById(R.id.progress);
        mContext = WallpaperPreviewActivity.this;

        googleAdServices = new GoogleAdServices();
        // The interstitial is requested here so onBackPressed can show it if it has finished
        // loading by then.
        googleAdServices.initAdmobInterstial(this, 0);

        // The progress bar draws a red bar with no track; imageProgress sets its value as a
        // percentage while a URL loads.
        HorizontalProgressDrawable toolbarDrawable = new HorizontalProgressDrawable(this);
        toolbarDrawable.setShowTrack(false);
        toolbarDrawable.setUseIntrinsicPadding(false);
        toolbarDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        progressbar.setProgressDrawable(toolbarDrawable);

        // The dialog is built but not shown here; the OnSetWallpaperListener shows it, and
        // onDestroy dismisses it if it is still up.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.dismiss();

        imageView = findViewById(R.id.layout_parent);
        // EXTRA_WALLPAPER wins when both extras are present; EXTRA_LOCAL_WALLPAPER is read only
        // when it is absent.
        if (getIntent() != null){
            if (getIntent().hasExtra("EXTRA_WALLPAPER")){
                item = getIntent().getParcelableExtra("EXTRA_WALLPAPER");
                LoggerFactory.e(TAG, "EXTRA_WALLPAPER item=" + item.toString());
            }else{
                if (getIntent().hasExtra("EXTRA_LOCAL_WALLPAPER")){
                    try {
                        // The local extra may arrive as a Uri or as a plain path String. Reading a
                        // String as a Uri gives null, and that case falls back to the String value.
                        Uri uri = getIntent().getParcelableExtra("EXTRA_LOCAL_WALLPAPER");
                        if (uri == null) {
                            local_wallpaper = getIntent().getStringExtra("EXTRA_LOCAL_WALLPAPER");
                            if (local_wallpaper == null || local_wallpaper.length() == 0) {
                                // Returning right after finish skips loading and wiring the
                                // buttons for an empty path.
                                finish();
                                return;
                            }
                        } else {
                            local_wallpaper = FileUtils.getPath(uri, this);
                        }
                    }catch (ClassCastException e){
                        e.printStackTrace();
                        if (getIntent() != null && getIntent().getStringExtra("EXTRA_LOCAL_WALLPAPER") != null){
                            local_wallpaper = getIntent().getStringExtra("EXTRA_LOCAL_WALLPAPER");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        if (getIntent() != null && getIntent().getStringExtra("EXTRA_LOCAL_WALLPAPER") != null){
                            local_wallpaper = getIntent().getStringExtra("EXTRA_LOCAL_WALLPAPER");
                        }
                    }
                }
                LoggerFactory.e(TAG, "EXTRA_WALLPAPER item null. local_wallpaper=" + local_wallpaper);
            }

            // Read for either source, since both can reach SetWallpaperDialog.
            if (getIntent().hasExtra("WALLPAPER_MODE")){
                isScrollMode = getIntent().getBooleanExtra("WALLPAPER_MODE", false);
            }
        }

        // Shows the bar while a load runs and hides it on failure, cancel or success; only on
        // success is the view resized to the bitmap's proportions.
        ImageLoadingListener imageLoading = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressbar.setVisibility(View.GONE);
                adjustImageAspect(loadedImage.getWidth(), loadedImage.getHeight());
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressbar.setVisibility(View.GONE);
            }
        };

        ImageLoadingProgressListener imageProgress = new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Multiplying before dividing keeps integer precision: current 250 of total 1000
                // gives 100*250/1000 = 25, while 250/1000 first would give 0.
                progressbar.setProgress(100 * current / total);
            }
        };

        if (item != null){
            // A savedPath longer than five characters wins over the URL: a "file:" value is loaded
            // through the image loader, and any other value is taken as a drawable resource name.
            // getIdentifier returns 0 when no such drawable exists, and adjustImageAspect is not
            // called on this path.
            if (item.savedPath != null && item.savedPath.length() > 5){
                if (item.savedPath.startsWith("file:")) {
                    this.options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder).cacheInMemory(false).considerExifParams(true).imageScaleType(ImageScaleType.NONE_SAFE).bitmapConfig(Bitmap.Config.ARGB_8888).build();
                    ImageLoader.getInstance().displayImage(item.savedPath, imageView, this.options, imageLoading);
                }else{
                    imageView.setImageResource(getResources().getIdentifier(item.savedPath, "drawable", getPackageName()));
                }
            }else if (item.getUrl() != null){
                // A bitmap for this URL that is already in the memory cache serves as the loading
                // image, so the full image replaces it; otherwise the placeholder is shown and an
                // analytics event is logged. cacheInMemory(false) keeps the full-size preview out
                // of memory, and cacheOnDisk(true) lets DownloadWallpaperAsynTask later read the
                // file from the disk cache instead of downloading it again.
                List<Bitmap> list = MemoryCacheUtils.findCachedBitmapsForImageUri(item.getUrl(), ImageLoader.getInstance().getMemoryCache());
                if (list != null && list.size() > 0) {
                    Drawable bmp = new BitmapDrawable(getResources(), list.get(0));
                    this.options = new DisplayImageOptions.Builder().showImageOnLoading(bmp).showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE_SAFE).bitmapConfig(Bitmap.Config.ARGB_8888).build();
                } else {
                    this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder).showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE_SAFE).bitmapConfig(Bitmap.Config.ARGB_8888).build();
                    FabricAnswerUtils.logAddCart("ITEM_WALLPAPER", item.url, "ITEM_TYPE_DOWNLOAD");
                }
                ImageLoader.getInstance().displayImage(item.url, imageView, this.options, imageLoading, imageProgress);
            }
        }else{
            // The local file is decoded at full size on the main thread. An OutOfMemoryError, or a
            // null bitmap from an undecodable file whose getWidth then throws, is caught and
            // logged, and the view stays empty.
            try {
                File imgFile = new File(local_wallpaper);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    imageView.setImageBitmap(myBitmap);
                    adjustImageAspect(myBitmap.getWidth(), myBitmap.getHeight());
                }
            }catch (Exception | OutOfMemoryError e){
                LoggerFactory.logStackTrace(e);
            }
        }

        prefsUtils = new PicturePrefUtils(WallpaperPreviewActivity.this);
        btnDownload = findViewById(R.id.btnDownload);
        btnSetwall = findViewById(R.id.btnSetwall);
        btnShare = findViewById(R.id.btnShare);

        // Three outcomes: already saved shows a toast, a copy in progress shows another toast, and
        // otherwise the copy starts with the DOWNLOAD action.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDownloaded) {
                    if (!isDownloading) {
                        try {
                            saveToWallpack(0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        TKToast.show(getApplicationContext(), R.string.toast_wallpaper_downloading);
                    }
                } else {
                    TKToast.show(getApplicationContext(), R.string.toast_wallpaper_downloaded);
                }
            }
        });

        // With no local copy, the WALLPAPER action makes onPostExecute open the dialog once the
        // copy exists; with one, the dialog opens at once.
        btnSetwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (local_wallpaper == null){
                    try {
                        saveToWallpack(1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    try{
                        setAsWallpaper(local_wallpaper);
                    }catch (Exception | OutOfMemoryError e){
                        LoggerFactory.logStackTrace(e);
                    }
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SHARE action makes onPostExecute share the copy. The toast appears as soon
                // as the task starts, not when it finishes.
                if (local_wallpaper == null){
                    try {
                        saveToWallpack(2);
                        TKToast.show(getApplicationContext(), R.string.toast_wallpaper_downloading);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    shareWallpaper(local_wallpaper);
                }
            }
        });

        // isDownloaded starts false only for an item with a non-empty URL that has no recorded
        // copy. Local files and items without a URL count as downloaded, and the button is dimmed
        // to half opacity.
        if (item != null && !TextUtils.isEmpty(item.url) && !prefsUtils.isExist(item.url)){
            isDownloaded = false;
        }else{
            btnDownload.setAlpha(0.5f);
            isDownloaded = true;
        }

        // Tapping the top bar goes through onBackPressed, so the interstitial check applies there
        // too.
        findViewById(R.id.topbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvHourMinute = findViewById(R.id.tvHourMinute);
        tvFullDate = findViewById(R.id.tvFullDate);

        // The clock shows the time when the activity is created and is not refreshed afterwards.
        Calendar calendar = Calendar.getInstance();
        tvHourMinute.setText(simpleDateFormatHour.format(calendar.getTime()));
        tvFullDate.setText(simpleDateFormatDate.format(calendar.getTime()));
        FontUtils.setFont(tvHourMinute, 0);
        FontUtils.setFont(tvFullDate, 0);

        presentShowcaseSequence();
    }

    @Override
    public void onBackPressed() {
        // An ad is shown only if it has loaded, and the activity still closes through super either
        // way.
        if (googleAdServices != null && googleAdServices.isInterstitialLoaded()){
            googleAdServices.showIntertialAds();
        }
        super.onBackPressed();
    }

    /**
     * Fits the image to the screen height and keeps its aspect ratio. On a 1080x1920 screen, a
     * 2160x1920 bitmap gives newWidth = 2160*1920/1920 = 2160, wider than the screen, so the view
     * is 2160 wide. A 720x1920 bitmap gives 720, so the width falls back to the screen's 1080.
     * Computing in double avoids int overflow of width times screen height, and a zero dimension
     * leaves the layout unchanged.
     */
    private void adjustImageAspect(int bWidth, int bHeight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (bWidth != 0 && bHeight != 0) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);
            int sHeight = size.y;
            int sWidth = size.x;

            int newWidth = (int) Math.floor((double) bWidth * sHeight / bHeight);
            if (newWidth > sWidth) {
                params.width = newWidth;
            } else {
                params.width = sWidth;
            }
            params.height = sHeight;
            LoggerFactory.d("WallpaperPreviewActivity", "Fullscreen image new dimensions: w = " + newWidth + ", h = " + sHeight);
            imageView.setLayoutParams(params);
        }
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it hands the path, item and scroll
     * mode to SetWallpaperDialog; the listener shows the progress dialog on start and closes the
     * activity after onFinish.
     */
    private void setAsWallpaper(String local_wallpaper){
        if (!isFinishing()){
            SetWallpaperDialog setWallpaperDialog = SetWallpaperDialog.getInstance(this);
            setWallpaperDialog.setLocal_wallpaper(local_wallpaper);
            setWallpaperDialog.setItem(item);
            setWallpaperDialog.setScrollMode(isScrollMode);
            setWallpaperDialog.setOnSetWallpaperListener(new SetWallpaperDialog.OnSetWallpaperListener() {
                @Override
                public void onStart() {
                    // Recreates the dialog if the field is null, so show never runs on a missing
                    // dialog.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setIndeterminate(true);
                    }
                    if (!WallpaperPreviewActivity.this.isFinishing()) {
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                    }
                }

                @Override
                public void onFinish() {
                    progressDialog.setMessage("Finish ^!^");
                    // The 1500 ms delay keeps the finish message visible before the dialog is
                    // dismissed, AppSetting records that a wallpaper was set, and the activity
                    // closes.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            AppSetting.getInstant(mContext).setSetWallpaper(true);
                            finish();
                        }
                    }, 1500);
                }
            });
            setWallpaperDialog.show();
            if (item != null)
                FabricAnswerUtils.logPurchase("ITEM_WALLPAPER", item.url, "ITEM_TYPE_SET_WALLPAPER");
        }
    }

    /**
     * Maps nextTask 0, 1 and 2 to the DOWNLOAD, WALLPAPER and SHARE actions. Any other value runs
     * with an empty action, so onPostExecute only stores the path. isDownloading is set before the
     * task starts so a quick second tap sees it.
     */
    private void saveToWallpack(final int nextTask) throws IOException{
        isDownloading = true;
        if (nextTask == 0){
            new DownloadWallpaperAsynTask().execute("DOWNLOAD");
        }
        else if(nextTask == 1){
            new DownloadWallpaperAsynTask().execute("WALLPAPER");
        }
        else if(nextTask == 2){
            new DownloadWallpaperAsynTask().execute("SHARE");
        }
        else{
            new DownloadWallpaperAsynTask().execute("");
        }
    }

    /**
     * Copies sourcePath into the app's external files folder under bitscreenlock, keeping the
     * given file name. If a file with that name already exists it is reused without copying, so
     * the same name always returns the earlier copy. On any exception a toast is shown and the
     * empty string is returned.
     */
    public String writeToExternal(Context context, String filename, String sourcePath) {
        String pathFile="";
        try {
            File homeShareFolder = new File(context.getExternalFilesDir(null) + "/bitscreenlock");
            if (!homeShareFolder.exists()) {
                homeShareFolder.mkdirs();
            }
            File file = new File(context.getExternalFilesDir(null) + "/bitscreenlock/" + filename);
            if (!file.exists()) {
                InputStream is = new FileInputStream(sourcePath);
                OutputStream os = new FileOutputStream(file);

                byte[] toWrite = new byte[is.available()];
                LoggerFactory.i("Available ", is.available()+"");
                int result = is.read(toWrite);
                LoggerFactory.i("Result",result+"");
                os.write(toWrite);

                is.close();
                os.close();
                LoggerFactory.i("Copying to",context.getExternalFilesDir(null) + File.separator  + filename);
                LoggerFactory.i("Copying from",context.getFilesDir() + File.separator + filename);
                pathFile = file.getAbsolutePath();
            }
            else {
                pathFile = file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "File write failed: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
        return pathFile;
    }

    /**
     * An empty path returns silently. Otherwise the file is copied into the external folder and
     * sent with ACTION_SEND as an image/jpg file Uri. An analytics event is logged only when an
     * item exists, and any exception shows "Error!" and is logged.
     */
    private void shareWallpaper(String filePath){

        try {
            if(filePath.length() == 0)return;

            File photoFile = new File(filePath);
            String fileName = photoFile.getName();
            String externalFilePath = writeToExternal(getApplicationContext(), fileName, filePath);
            photoFile = new File(externalFilePath);

            LoggerFactory.d("shareWallpaper filePath="+filePath);
            LoggerFactory.d("shareWallpaper externalFilePath="+externalFilePath);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoFile));
            startActivity(shareIntent);
            if (item != null)
                FabricAnswerUtils.logEventShare("ITEM_WALLPAPER", "ITEM_TYPE_SHARE_WALLPAPER", "Share wallpaper", item.url);
        }catch (Exception e){
            Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
            LoggerFactory.logStackTrace(e);
        }
    }

    /**
     * onDestroy calls this so a dialog still showing, for example during the 1500 ms finish delay,
     * is dismissed before the window goes away.
     */
    private void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * MaterialShowcaseSequence uses this id to remember that the tour was shown, so it runs only
     * once for this id.
     */
    private static final String SHOWCASE_ID = "WallpaperPreviewId";
    /**
     * Walks the user through download, set wallpaper and share, in that order, starting with the
     * download button.
     */
    private void presentShowcaseSequence() {

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setConfig(config);

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(btnDownload)
                .setDismissText("NEXT")
                .setContentText("Download image into local")
                .withRectangleShape()
                .build());


        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(btnSetwall)
                .setDismissText("NEXT")
                .setContentText("Set wallpaper for homescreen and lock screen")
                .withRectangleShape()
                .build());


        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(btnShare)
                .setDismissText("DONE")
                .setContentText("Share image")
                .withRectangleShape()
                .build());
        sequence.start();
    }

    /**
     * Takes the action string as its only parameter and returns the absolute path of the saved
     * copy, or the empty string on any failure.
     */
    private class DownloadWallpaperAsynTask extends AsyncTask<String, Void, String> {

        String action;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Kept in a field so onPostExecute and the runnable posted below can read the action.
            action = params[0];
            String photoPath = "";
            try {

                // The random name is tried as is first; if it is taken, "_1.jpg", "_2.jpg" and so
                // on are appended until a free name is found. For example, a taken "abc" leads to
                // "abc_1.jpg", and if that is also taken, "abc_2.jpg".
                String filename = Utils.createRandomFileName();
                String folderPath = Utils.checkOrCreateWallpaperFolder();
                File fileForImage = new File(folderPath, filename);

                int count = 1;
                while (fileForImage.exists()){
                    fileForImage = new File(folderPath, filename + "_" + count + ".jpg");
                    count ++;
                }

                // The source is the local file if there is one, otherwise the image loader's disk
                // cache entry that the preview load filled, and only when that is missing is the
                // URL downloaded again.
                InputStream sourceStream;
                if (local_wallpaper != null) {
                    sourceStream = new FileInputStream(new File(local_wallpaper));
                } else {
                    File cachedImage = ImageLoader.getInstance().getDiskCache().get(item.url);
                    if (cachedImage != null && cachedImage.exists()) {
                        sourceStream = new FileInputStream(cachedImage);
                    } else {
                        ImageDownloader downloader = new BaseImageDownloader(WallpaperPreviewActivity.this);
                        sourceStream = downloader.getStream(item.url, null);
                    }
                }
                // The target stream is always closed in the finally block. If the copy fails, the
                // source is closed and the exception goes to the outer catch, so the result is the
                // empty string. If only closing the source fails, the empty string is returned
                // even though the file was written.
                if (sourceStream != null) {
                    try {
                        OutputStream targetStream = new FileOutputStream(fileForImage);
                        try {
                            IoUtils.copyStream(sourceStream, targetStream, null);
                        } finally {
                            targetStream.close();
                        }
                    } catch (Exception e) {
                        sourceStream.close();
                        throw e;
                    }
                    try {
                        sourceStream.close();
                    } catch (Exception e) {
                        LoggerFactory.logStackTrace(e);
                        return photoPath;
                    }
                }

                // A copy of a local file is recorded under its own new path. A remote image is
                // recorded under its URL, which is the key onCreate checks with isExist when
                // deciding isDownloaded.
                if (local_wallpaper != null) {
                    local_wallpaper = fileForImage.getAbsolutePath();
                    prefsUtils.putUrl(local_wallpaper, fileForImage.getAbsolutePath());
                    photoPath = local_wallpaper;
                }
                else {
                    prefsUtils.putUrl(item.url, fileForImage.getAbsolutePath());
                    photoPath = fileForImage.getAbsolutePath();
                }

                LoggerFactory.e("Save Photo to device at:" + photoPath);

                // Before Lollipop, a WALLPAPER action with a local source posts setAsWallpaper to
                // the main thread through mHandler. For a remote source local_wallpaper is still
                // null here, so nothing is posted.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (action != null && action.length() > 0 && action.equalsIgnoreCase("WALLPAPER") && local_wallpaper != null) {
                                try{
                                    setAsWallpaper(local_wallpaper);
                                }catch (Exception e){
                                    LoggerFactory.logStackTrace(e);
                                }
                            }
                        }
                    });
                }

            } catch (Exception e) {
                LoggerFactory.logStackTrace(e);
            }
            return photoPath;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        /**
         * Runs on the main thread even when the copy failed. In that case result is the empty
         * string: a failure toast is shown and nothing changes, so the next tap copies again.
         */
        @Override
        protected void onPostExecute(String result) {
            LoggerFactory.d("onPostExecute:::" + result);
            isDownloading = false;
            if (result.length() == 0) {
                TKToast.show(getApplicationContext(), "Download wallpaper failure!");
                return;
            }
            // On success the result becomes local_wallpaper, so later taps on set or share use the
            // saved file without copying again, and the download button is dimmed.
            isDownloaded = true;
            local_wallpaper = result;

            btnDownload.setAlpha(0.5f);

            // The action chosen in saveToWallpack picks what follows: share the copy, confirm the
            // download, or open the set-wallpaper dialog. An empty action does nothing more.
            if (action != null && action.length() > 0 && action.equalsIgnoreCase("SHARE")){
                shareWallpaper(local_wallpaper);
            }else if (action != null && action.length() > 0 && action.equalsIgnoreCase("DOWNLOAD")){
                TKToast.show(getApplicationContext(), "Download completed");
            }else if (action != null && action.length() > 0 && action.equalsIgnoreCase("WALLPAPER")){
                if (local_wallpaper != null) {
                    try{
                        setAsWallpaper(local_wallpaper);
                    }catch (Exception e){
                        LoggerFactory.logStackTrace(e);
                    }
                }
            }
        }
    }

}
