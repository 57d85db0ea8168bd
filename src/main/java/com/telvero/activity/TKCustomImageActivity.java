/*
 * Lets the user give each cell of the pattern grid a picked and cropped picture and choose one of
 * twenty mask shapes, then saves both. Tapping a cell stores its index in processingImageIndex and
 * opens an image picker (request 10). The picker's result opens CropActivity (request 11), which
 * writes the cache file cropped_tempN, and handleCrop loads that file into the cell. Apply runs
 * setStyle, sometimes after an interstitial ad: it copies every temp crop to
 * files/pattern/croppedN and stores the chosen shape. Back deletes the temps instead.
 * processingImageIndex ties the three steps together and returns to -1 when a pick or crop ends.
 */
package com.telvero.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.internal.widget.SetPatternView;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FileUtils;
import com.telvero.utils.FontUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TKCustomImageActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String SHOWCASE_ID = TKCustomImageActivity.class.getSimpleName();
    /**
     * Index of the grid cell waiting for a picked and cropped image, or -1 when none is in
     * progress. The same number names the temp file and the cell that receives the image.
     */
    private int processingImageIndex = -1;

    @BindView(R.id.pattern)
    SetPatternView patternView;

    @BindView(R.id.nodeLayout)
    RelativeLayout nodeLayout;

    @BindView(R.id.editBtn)
    ImageView editBtn;

    @BindView(R.id.applyBtn)
    ImageView applyBtn;

    @BindView(R.id.okBtn)
    Button okBtn;

    @BindView(R.id.resetBtn)
    ImageView resetBtn;

    @BindView(R.id.menu)
    ImageButton menuBtn;

    @BindView(R.id.imbBack)
    ImageButton backBtn;

    @BindView(R.id.parentLayout)
    RelativeLayout parentLayout;

    @BindView(R.id.shap1)
    ImageView shap1;

    @BindView(R.id.shap2)
    ImageView shap2;

    @BindView(R.id.shap3)
    ImageView shap3;

    @BindView(R.id.shap4)
    ImageView shap4;

    @BindView(R.id.shap5)
    ImageView shap5;

    @BindView(R.id.shap6)
    ImageView shap6;

    @BindView(R.id.shap7)
    ImageView shap7;

    @BindView(R.id.shap8)
    ImageView shap8;

    @BindView(R.id.shap9)
    ImageView shap9;

    @BindView(R.id.shap10)
    ImageView shap10;

    @BindView(R.id.shap11)
    ImageView shap11;

    @BindView(R.id.shap12)
    ImageView shap12;

    @BindView(R.id.shap13)
    ImageView shap13;

    @BindView(R.id.shap14)
    ImageView shap14;

    @BindView(R.id.shap15)
    ImageView shap15;

    @BindView(R.id.shap16)
    ImageView shap16;

    @BindView(R.id.shap17)
    ImageView shap17;

    @BindView(R.id.shap18)
    ImageView shap18;

    @BindView(R.id.shap19)
    ImageView shap19;

    @BindView(R.id.shap20)
    ImageView shap20;

    /**
     * Serves the banner and the interstitial. The interstitial can delay closing on Back and, once
     * the Apply counter passes 2, delay saving.
     */
    GoogleAdServices googleAdServices;

    /**
     * Builds the Intent callers use to open this screen; it carries no extras.
     */
    public static Intent getActivity(Context context) {
        return new Intent(context, TKCustomImageActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_image_pattern);
        // Must follow setContentView, since binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);

        FontUtils.setFont(parentLayout, 0);
        Utils.setBackground(getApplicationContext(), parentLayout);


        // Created here, before onPause and onResume run, because both call it without a null
        // check.
        googleAdServices = new GoogleAdServices();
        googleAdServices.initAds(this);
        googleAdServices.initAdmobInterstial(this, 0);

        // If initAction, reading the saved shape or setting the grid listener throws, the error is
        // logged and the setup below still runs. In that case currentSelectedShape may stay at 0.
        try {
            initAction();
            // Restores the last saved mask shape, so Apply writes it back unchanged unless a shape
            // button is tapped.
            currentSelectedShape = AppSetting.getInstant(this).getSelectedShape();

            patternView.setOnPatternListener(new SetPatternView.OnClickListener() {
                @Override
                public void onPatternClicked(int x, int y) {
                    // Index of the tapped cell: with a grid length of 3, x = 1 and y = 2 give 3 *
                    // 1 + 2 = 5, so the crop is written to cropped_temp5.
                    processingImageIndex = patternView.getGridLength() * x
                            + y;
                    // Any app that can return an image may answer. Request code 10 sends its
                    // result to beginCrop through onActivityResult.
                    Intent intent =
                            new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                    try {
                        startActivityForResult(intent, 10);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(TKCustomImageActivity.this, "error", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }

        // These listeners replace the activity, which initAction set as listener for editBtn and
        // okBtn. Edit shows nodeLayout and OK hides it; onClick has no case for either id.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nodeLayout.setVisibility(View.VISIBLE);
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nodeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the buttons and all twenty shape views to onClick, which tells them apart by view id.
     */
    public void initAction() {
        resetBtn.setOnClickListener(this);
        applyBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        shap1.setOnClickListener(this);
        shap2.setOnClickListener(this);
        shap3.setOnClickListener(this);
        shap4.setOnClickListener(this);
        shap5.setOnClickListener(this);
        shap6.setOnClickListener(this);
        shap7.setOnClickListener(this);
        shap8.setOnClickListener(this);
        shap9.setOnClickListener(this);
        shap10.setOnClickListener(this);
        shap11.setOnClickListener(this);
        shap12.setOnClickListener(this);
        shap13.setOnClickListener(this);
        shap15.setOnClickListener(this);
        shap14.setOnClickListener(this);
        shap16.setOnClickListener(this);
        shap17.setOnClickListener(this);
        shap18.setOnClickListener(this);
        shap19.setOnClickListener(this);
        shap20.setOnClickListener(this);
    }

    @Override
    public void onPause() {

        googleAdServices.pauseAdmobBanner();

        super.onPause();
    }

    @Override
    public void onResume() {

        googleAdServices.resumeAdmobBanner();

        super.onResume();
        // Loads an interstitial on every resume when none is ready, so one can be available for
        // Back and Apply.
        if (!googleAdServices.isInterstitialLoaded()) {
            googleAdServices.loadInterstitialAd();
        }

    }

    @Override
    public void onBackPressed() {

        try {
            // Deletes the pending temp crop of every cell, so leaving by Back discards pictures
            // that were not applied. The pictures last saved in files/pattern are kept.
            for (int i = 0; i < patternView.getGridLength() * patternView.getGridLength(); i++) {

                File cacheImage = new File(getCacheDir(), "cropped_temp" + i);
                if (cacheImage.exists()) {
                    cacheImage.delete();
                }
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }

        // If an interstitial is ready, the screen closes only when the ad is closed; otherwise it
        // finishes at once.
        if (googleAdServices != null && googleAdServices.isInterstitialLoaded()) {
            googleAdServices.showIntertialAds();
            // Only onAdClosed acts; the other two overrides just call super.
            googleAdServices.setAdInterstitialAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    TKCustomImageActivity.this.finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request 10 is the picker and 11 is the crop. A cancelled pick clears the pending cell
        // index.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                beginCrop(result.getData());
            } else {
                processingImageIndex = -1;
            }
        } else if (requestCode == 11) {
            handleCrop(resultCode, result);
        }
    }

    /**
     * Passes the picked Uri to CropActivity with the output name cropped_tempN. handleCrop later
     * reads the file under that same name from the cache dir, so processingImageIndex must not
     * change between the two steps.
     */
    private void beginCrop(Uri source) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("KEY_SOURCE", source);
        intent.putExtra("KEY_OUTPUT_NAME", "cropped_temp" + processingImageIndex);
        startActivityForResult(intent, 11);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Shows the crop in the tapped cell right away from the cache path. It becomes
            // permanent only when setStyle copies it.
            patternView.setImageURI(getCacheDir() + "/cropped_temp"
                    + processingImageIndex, processingImageIndex);
            processingImageIndex = -1;
        } else {
            processingImageIndex = -1;

        }
    }

    /**
     * Copies each cell's temp crop over files/pattern/croppedN, then deletes the temp file. Cells
     * with no temp crop keep their saved image. If the copy throws, a toast says so and the screen
     * stays open with that temp kept. Afterwards the shape is saved and the screen closes.
     */
    public void setStyle() {
        // Covers gridLength squared cells, the same range that Back and Reset clean.
        for (int i = 0; i < patternView.getGridLength() * patternView.getGridLength(); i++) {
            File cacheImage = new File(getCacheDir(), "cropped_temp" + i);
            File des = new File(getFilesDir() + "/pattern/", "cropped" + i);

            File patternFolder = new File(getFilesDir() + "/pattern/");
            if (!patternFolder.exists()) {
                patternFolder.mkdir();
            }
            if (cacheImage.exists()) {
                // Removes the old saved image before the copy writes the new one.
                if (des.exists()) {
                    des.delete();
                }
                try {
                    FileUtils.copyFile(new FileInputStream(cacheImage),
                            new FileOutputStream(des));
                } catch (IOException e) {
                    e.printStackTrace();
                    // The temp crop is kept and the screen stays open, so Apply can be tried again.
                    Toast.makeText(this, "Cannot save the picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                cacheImage.delete();
            }
        }
        // Reached only when every copy succeeded. The shape chosen on this screen is saved even if
        // no picture changed.
        AppSetting.getInstant(this).setSelectedShape(currentSelectedShape);
        finish();
    }

    /**
     * Mask index from 0 to 19; shape button N maps to N - 1. It starts at 0 and onCreate replaces
     * it with the value from AppSetting.
     */
    int currentSelectedShape = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imbBack:
                onBackPressed();
                break;
            case R.id.menu:
                Utils.showMainMenu(this, menuBtn);
                break;
            case R.id.resetBtn:

                // Asks for confirmation before wiping. Cancel has no listener, so it only
                // dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(TKCustomImageActivity.this);

                builder.setMessage(getString(R.string.reset_message));
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // For every cell, removes both the applied picture and any pending
                                // temp, then clears the grid's images and redraws. The saved shape
                                // is left as it is.
                                for (int i = 0; i < patternView.getGridLength() * patternView.getGridLength(); i++) {
                                    File des = new File(getFilesDir() + "/pattern/", "cropped" + i);
                                    if (des.exists()) {
                                        des.delete();
                                    }

                                    File cacheImage =
                                            new File(getCacheDir(), "cropped_temp" + i);
                                    if (cacheImage.exists()) {
                                        cacheImage.delete();
                                    }
                                }

                                patternView.resetImages();
                                patternView.invalidate();
                            }
                        });

                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.show();

                break;
            case R.id.applyBtn:
                // The counter in AppSetting grows on every Apply tap. With a stored count of 0,
                // taps 1 and 2 save at once. From tap 3 on, a loaded interstitial is shown first
                // and saving happens when it is closed; with no ad ready, saving is immediate.
                AppSetting.getInstant(this).setCountSetStyle(AppSetting.getInstant(this).getCountSetStyle() + 1);
                if (AppSetting.getInstant(this).getCountSetStyle() > 2) {
                    if (googleAdServices != null && googleAdServices.isInterstitialLoaded()) {
                        googleAdServices.showIntertialAds();
                        googleAdServices.setAdInterstitialAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                TKCustomImageActivity.this.setStyle();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                            }
                        });
                    } else {
                        setStyle();
                    }
                } else {
                    setStyle();
                }

                break;

            // Each shape button N sets mask N - 1 on the grid and remembers it. Tapping the shape
            // already selected does nothing.
            case R.id.shap1:
                if (currentSelectedShape != 0) {
                    patternView.setMask(0);
                    currentSelectedShape = 0;
                }
                break;
            case R.id.shap2:
                if (currentSelectedShape != 1) {
                    patternView.setMask(1);
                    currentSelectedShape = 1;
                }
                break;
            case R.id.shap3:
                if (currentSelectedShape != 2) {
                    patternView.setMask(2);
                    currentSelectedShape = 2;
                }
                break;
            case R.id.shap4:
                if (currentSelectedShape != 3) {
                    patternView.setMask(3);
                    currentSelectedShape = 3;
                }
                break;
            case R.id.shap5:
                if (currentSelectedShape != 4) {
                    patternView.setMask(4);
                    currentSelectedShape = 4;
                }
                break;
            case R.id.shap6:
                if (currentSelectedShape != 5) {
                    patternView.setMask(5);
                    currentSelectedShape = 5;
                }
                break;
            case R.id.shap7:
                if (currentSelectedShape != 6) {
                    patternView.setMask(6);
                    currentSelectedShape = 6;
                }
                break;

            case R.id.shap8:
                if (currentSelectedShape != 7) {
                    patternView.setMask(7);
                    currentSelectedShape = 7;
                }
                break;

            case R.id.shap9:
                if (currentSelectedShape != 8) {
                    patternView.setMask(8);
                    currentSelectedShape = 8;
                }
                break;
            case R.id.shap10:
                if (currentSelectedShape != 9) {
                    patternView.setMask(9);
                    currentSelectedShape = 9;
                }
                break;

            case R.id.shap11:
                if (currentSelectedShape != 10) {
                    patternView.setMask(10);
                    currentSelectedShape = 10;
                }
                break;

            case R.id.shap12:
                if (currentSelectedShape != 11) {
                    patternView.setMask(11);
                    currentSelectedShape = 11;
                }
                break;

            case R.id.shap13:
                if (currentSelectedShape != 12) {
                    patternView.setMask(12);
                    currentSelectedShape = 12;
                }
                break;

            case R.id.shap14:
                if (currentSelectedShape != 13) {
                    patternView.setMask(13);
                    currentSelectedShape = 13;
                }
                break;

            case R.id.shap15:
                if (currentSelectedShape != 14) {
                    patternView.setMask(14);
                    currentSelectedShape = 14;
                }
                break;

            case R.id.shap16:
                if (currentSelectedShape != 15) {
                    patternView.setMask(15);
                    currentSelectedShape = 15;
                }
                break;

            case R.id.shap17:
                if (currentSelectedShape != 16) {
                    patternView.setMask(16);
                    currentSelectedShape = 16;
                }
                break;

            case R.id.shap18:
                if (currentSelectedShape != 17) {
                    patternView.setMask(17);
                    currentSelectedShape = 17;
                }
                break;

            case R.id.shap19:
                if (currentSelectedShape != 18) {
                    patternView.setMask(18);
                    currentSelectedShape = 18;
                }
                break;

            case R.id.shap20:
                if (currentSelectedShape != 19) {
                    patternView.setMask(19);
                    currentSelectedShape = 19;
                }
                break;
        }
    }
}
