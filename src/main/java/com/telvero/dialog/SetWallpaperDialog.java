/*
 * Offers three targets for a wallpaper image (lock screen, home screen or both) and applies the
 * choice in its click handlers. Every handler picks its image in the same order: local_wallpaper
 * if non-empty, else the path stored in preferences under item.url, else item.savedPath. The
 * lock-screen target only stores the path through PicturePrefUtils.setWallpaper and sends a local
 * ACTION_CHANGE_WALLPAPER broadcast. The home-screen target decodes the file and hands it to the
 * system WallpaperManager through setBackgroundWallpaper, and both does the two. Callers set the
 * item or local_wallpaper, the scroll mode and an optional listener before the user taps a button.
 */
package com.telvero.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.model.WallpaperItem;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.FontUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.PicturePrefUtils;
import com.telvero.utils.Utils;
import com.telvero.view.TKToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SetWallpaperDialog extends Dialog {
    /**
     * Also fills mContext, which the WallpaperManager calls in setBackgroundWallpaper and
     * reloadWallpaper use; the public constructor leaves it unset.
     */
    public static SetWallpaperDialog getInstance(Activity context) {
        SetWallpaperDialog dialog = new SetWallpaperDialog(context);
        dialog.mContext = context;
        return dialog;
    }

    /**
     * Optional; when null, setBackgroundWallpaper simply skips the onStart and onFinish callbacks.
     */
    public void setOnSetWallpaperListener(OnSetWallpaperListener onSetWallpaperListener) {
        this.onSetWallpaperListener = onSetWallpaperListener;
    }

    Context mContext;
    Button btnCancel;
    TextView dialogTitle;
    Button setLockScreen;
    Button setHomeScreen;
    Button setBothScreen;
    Activity context;
    WallpaperItem item;

    /**
     * Chooses how setBackgroundWallpaper sizes the image: true gives a double-width scrolling
     * bitmap through reloadWallpaper, false stretches it to exactly the screen's pixel size.
     */
    boolean isScrollMode;
    /**
     * When non-empty, this path wins over item in every button handler, and item is then never
     * read.
     */
    String local_wallpaper;
    PicturePrefUtils prefsUtils;
    OnSetWallpaperListener onSetWallpaperListener;

    public SetWallpaperDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_set_wallpaper);

        FabricAnswerUtils.logEvent("KEY_WALLPAPER_PREVIEW_ACTIVITY");

        // Created here because every button handler reads stored paths from it and writes the
        // chosen wallpaper through it.
        prefsUtils = new PicturePrefUtils(context);

        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setLockScreen = findViewById(R.id.setLockScreen);
        setLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first; the rest of the handler still runs after dismiss
                // returns.
                dismiss();
                LoggerFactory.d("setAsWallpaper=" + local_wallpaper);
                // Lock screen only: the path is stored and the local broadcast tells in-process
                // receivers to reload it, while the system wallpaper is left untouched.
                if (!TextUtils.isEmpty(local_wallpaper)) {
                    prefsUtils.setWallpaper(local_wallpaper);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_CHANGE_WALLPAPER"));

                } else {
                    if (item.url != null && !TextUtils.isEmpty(item.url)) {
                        // item.url serves as a preferences key, and the value stored under it is
                        // taken as the image's file path.
                        String filePath = prefsUtils.getString(item.url);
                        LoggerFactory.d("setAsWallpaper=" + filePath);
                        prefsUtils.setWallpaper(filePath);
                    } else {
                        if (!TextUtils.isEmpty(item.savedPath)) {
                            prefsUtils.setWallpaper(item.savedPath);
                            LoggerFactory.d("setAsWallpaper=" + item.savedPath);
                        } else {
                            // With no source at all, null is stored and the broadcast below still
                            // fires.
                            prefsUtils.setWallpaper(null);
                        }

                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_CHANGE_WALLPAPER"));
                    // This completion toast appears only on the item-based path, not when
                    // local_wallpaper was used.
                    TKToast.show(SetWallpaperDialog.this.context, R.string.set_wallpaper_completed);
                }
            }
        });

        setHomeScreen = findViewById(R.id.setHomeScreen);
        setHomeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Same source order as the lock-screen button, but nothing is stored or broadcast;
                // only the system wallpaper changes.
                if (!TextUtils.isEmpty(local_wallpaper)) {
                    setBackgroundWallpaper(local_wallpaper);
                } else {
                    if (!TextUtils.isEmpty(item.url)) {
                        String filePath = prefsUtils.getString(item.url);

                        setBackgroundWallpaper(filePath);
                    } else {
                        if (!TextUtils.isEmpty(item.savedPath)) {
                            setBackgroundWallpaper(item.savedPath);
                        } else {
                            // A null path makes setBackgroundWallpaper skip decoding and toasts,
                            // so only the listener callbacks fire.
                            setBackgroundWallpaper(null);
                        }
                    }
                }
            }
        });

        setBothScreen = findViewById(R.id.setBothScreen);
        setBothScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                LoggerFactory.d("setAsWallpaper=" + local_wallpaper);
                // Both targets: the path is stored for the lock screen and also applied as the
                // system wallpaper.
                if (!TextUtils.isEmpty(local_wallpaper)) {
                    prefsUtils.setWallpaper(local_wallpaper);
                    setBackgroundWallpaper(local_wallpaper);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_CHANGE_WALLPAPER"));
                } else {
                    if (!TextUtils.isEmpty(item.url)) {
                        String filePath = prefsUtils.getString(item.url);
                        setBackgroundWallpaper(filePath);
                        LoggerFactory.d("setAsWallpaper=" + filePath);
                        prefsUtils.setWallpaper(filePath);
                    } else {
                        if (!TextUtils.isEmpty(item.savedPath)) {
                            prefsUtils.setWallpaper(item.savedPath);
                            setBackgroundWallpaper(item.savedPath);
                            LoggerFactory.d("setAsWallpaper=" + item.savedPath);
                        } else {
                            // With no source, null is stored but setBackgroundWallpaper is not
                            // called, so the system wallpaper keeps its current image.
                            prefsUtils.setWallpaper(null);
                        }

                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_CHANGE_WALLPAPER"));
                }
            }
        });

        dialogTitle = findViewById(R.id.dialogTitle);
        // The selected state is what lets a marquee-ellipsized TextView scroll a long title.
        dialogTitle.setSelected(true);
        dialogTitle.setText(R.string.header_set_wallpaper);
        FontUtils.setFont(btnCancel, 1);
        FontUtils.setFont(setLockScreen, 1);
        FontUtils.setFont(setHomeScreen, 1);
        FontUtils.setFont(setBothScreen, 1);
        FontUtils.setFont(dialogTitle, 1);
        // The window fills the whole screen and its default background is replaced by the trans
        // drawable.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(Utils.getDrawable(context, R.drawable.trans));
    }


    /**
     * Runs on the caller's thread, which from the click handlers is the UI thread, so decoding and
     * scaling block it. onStart fires before any work and onFinish after it, whether the work
     * succeeds, fails with a caught exception, or is skipped for a null path.
     */
    public void setBackgroundWallpaper(String filePath) {
        if (onSetWallpaperListener != null) {
            onSetWallpaperListener.onStart();
        }
        Bitmap bitmap;
        try {
            // A null path means no decoding and no toast, only the listener callbacks.
            if (filePath != null) {
                File file = new File(filePath);
                InputStream inputStream = new FileInputStream(file);

                // decodeStream returns null for an undecodable file. In fixed mode
                // createScaledBitmap then throws NullPointerException, which is caught and
                // reported. In scroll mode, reloadWallpaper throws IOException for it.
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (isScrollMode) {
                    reloadWallpaper(bitmap);
                } else {
                    // Fixed mode ignores the aspect ratio; for example, a 1000x1000 image on a
                    // 1080x1920 screen becomes exactly 1080x1920. Desired dimensions equal to the
                    // screen and offset steps of 1 match that single-screen size.
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
                    wallpaperManager.setWallpaperOffsetSteps(1, 1);
                    wallpaperManager.suggestDesiredDimensions(width, height);
                    wallpaperManager.setBitmap(scaledBitmap);


                }
                // Reached whenever neither mode throws, which includes the scroll-mode case where
                // reloadWallpaper only shows its not-supported toast.
                Toast.makeText(context, "Set Background Wallpaper successfully!", Toast.LENGTH_SHORT).show();
            }

        } catch (IOException | NullPointerException e) {
            // Only IOException and NullPointerException are caught here; any other exception
            // escapes, so onFinish is not called.
            LoggerFactory.logStackTrace(e);
            Toast.makeText(context, "Can't set Background Wallpaper now!", Toast.LENGTH_SHORT).show();
        }
        // Pairs with onStart on every path that returns normally.
        if (onSetWallpaperListener != null) {
            onSetWallpaperListener.onFinish();
        }
    }

    /**
     * Exceptions from setWallpaper are printed and passed on to the caller, as is a bitmap that
     * could not be decoded.
     */
    private void reloadWallpaper(Bitmap bm) throws IOException {
        if (bm != null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
            // From API 23 isWallpaperSupported is checked first, and when it is false only a toast
            // is shown and the method returns without throwing; below API 23 setWallpaper is tried
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (wallpaperManager.isWallpaperSupported()) {
                    try {
                        setWallpaper(mContext, bm);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new IOException(e);
                    }
                } else {
                    Toast.makeText(mContext, "isWallpaperSupported() NOT SUPPORTED", Toast.LENGTH_LONG).show();
                }
            } else {
                try {
                    setWallpaper(mContext, bm);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }
            }
        } else {
            Toast.makeText(mContext, "bm == null", Toast.LENGTH_LONG).show();
            throw new IOException("bm == null");
        }
    }

    /**
     * Static, so it needs only a Context; from reloadWallpaper tempBmp is always non-null, and
     * failures from setBitmap reach the caller as IOException.
     */
    public static void setWallpaper(Context context, Bitmap tempBmp) throws IOException {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Scrolling wallpaper: twice the screen width, height scaled to keep the aspect ratio
        screenWidth = screenWidth * 2;
        float width = screenWidth;
        float prop = width / tempBmp.getWidth();
        // Height keeps the aspect ratio and the cast truncates: on a 1080-pixel-wide screen the
        // width is 2160, so a 1000x1500 image gives prop 2.16 and desireHeight 3240.
        int desireHeight = (int) (tempBmp.getHeight() * prop);
        Bitmap scaledBmp = Bitmap.createScaledBitmap(tempBmp, screenWidth, desireHeight, true);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        wallpaperManager.setWallpaperOffsetSteps(1, 1);
        // The suggested size matches the scaled bitmap, so the wallpaper is twice the screen's
        // width.
        wallpaperManager.suggestDesiredDimensions(screenWidth, desireHeight);
        try {
            wallpaperManager.setBitmap(scaledBmp);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * Both are called by setBackgroundWallpaper on the thread that called it, onStart before the
     * wallpaper work and onFinish after it.
     */
    public static interface OnSetWallpaperListener {
        void onStart();

        void onFinish();

    }

    public WallpaperItem getItem() {
        return item;
    }

    public void setItem(WallpaperItem item) {
        this.item = item;
    }

    public String getLocal_wallpaper() {
        return local_wallpaper;
    }

    /**
     * A null or empty value makes every button handler fall back to item, which must then be set.
     */
    public void setLocal_wallpaper(String local_wallpaper) {
        this.local_wallpaper = local_wallpaper;

    }

    public boolean isScrollMode() {
        return isScrollMode;
    }

    public void setScrollMode(boolean scrollMode) {
        isScrollMode = scrollMode;
    }
}
