/*
 * Shows a full-screen pattern prompt for the app named by the "lock_package_name" extra, with that
 * app's icon, its label and a blurred, darkened copy of its icon as the background. onCreate binds
 * the views, sets up a banner ad, loads the saved pattern string and attaches a listener that
 * compares each finished pattern with it. A match marks LockService unlocked, broadcasts the
 * unlock time and a "finish" intent, resets the retry counter and closes the task. A mismatch
 * shakes the progress dots, clears the grid after a second and raises a stored retry counter that
 * can trigger a warning sound. The background is built once, on the first pre-draw pass.
 */
package com.telvero.activity.applock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.MyApplication;
import com.telvero.activity.applock.service.LockService;
import com.telvero.activity.applock.service.PlayWarringSoundService;
import com.telvero.activity.applock.utils.FastBlur;
import com.telvero.internal.Point;
import com.telvero.internal.widget.LockPatternUtils;
import com.telvero.internal.widget.LockPatternView;
import com.telvero.service.GoogleAdServices;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.FontUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TKUnlockAppLockPatternActivity extends AppCompatActivity {
    static final String TAG = TKUnlockAppLockPatternActivity.class.getSimpleName();
    @BindView(R.id.pattern)
    LockPatternView patternView;
    @BindView(R.id.tvAppName)
    TextView tvAppName;
    @BindView(R.id.title_message)
    TextView titleMessage;
    @BindView(R.id.error_message)
    TextView errorMessage;
    @BindView(R.id.imvAppIcon)
    ImageView imvAppIcon;
    @BindView(R.id.layoutBackground)
    RelativeLayout layoutBackground;
    @BindView(R.id.passNode)
    LinearLayout passNode;
    @BindView(R.id.passNode0)
    ImageView passNode0;
    @BindView(R.id.passNode1)
    ImageView passNode1;
    @BindView(R.id.passNode2)
    ImageView passNode2;
    @BindView(R.id.passNode3)
    ImageView passNode3;
    @BindView(R.id.passNode4)
    ImageView passNode4;
    @BindView(R.id.passNode5)
    ImageView passNode5;
    @BindView(R.id.passNode6)
    ImageView passNode6;
    @BindView(R.id.passNode7)
    ImageView passNode7;
    @BindView(R.id.passNode8)
    ImageView passNode8;
    Context mContext;
    Animation animationBruzz;
    GoogleAdServices googleAdServices;
    String pkgName;
    /**
     * Saved pattern in string form. Its length also sets how many progress dots clearPassNodeState
     * resets, so it must be loaded before the first call to that method.
     */
    private String patternOriginal = "";
    /**
     * Holds the nine progress dots in order passNode0 to passNode8. Dot i is filled once the
     * pattern being drawn has more than i cells.
     */
    List<ImageView> listPassNode = new LinkedList<ImageView>();
    protected Handler mHandler = new Handler();
    boolean unlockFlag = false;
    boolean isPasswordCorrect = false;
    private PlayWarringSoundService playWarringSoundService;

    /**
     * Posted 1000 ms after a wrong pattern, so the failed drawing stays on screen briefly before
     * the grid is reset and redrawn.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            patternView.resetPractice();
            patternView.invalidate();
        }
    };

    /**
     * Callers must add the "lock_package_name" extra themselves, because onCreate reads the target
     * package from it.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, TKUnlockAppLockPatternActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_app);
        // Binding must come before any use of the annotated view fields below, or they are still
        // null.
        ButterKnife.bind(this);
        FabricAnswerUtils.logEvent("KEY_APPLOCK_ACTIVITY");
        mContext = this;
        LoggerFactory.d("Oncreate" + " " + TAG);
        FontUtils.loadFont(getApplicationContext(), "fonts/Roboto-Light.ttf", "fonts/Roboto-Regular.ttf");
        FontUtils.setFont(tvAppName, 0);
        FontUtils.setFont(titleMessage, 0);
        FontUtils.setFont(errorMessage, 0);
        googleAdServices = new GoogleAdServices();
        googleAdServices.bannerSize = AdSize.LARGE_BANNER;
        googleAdServices.initAds(this);
        // The banner is shown only when the internet check passes; otherwise the ad holder is set
        // to GONE so it takes no layout space.
        if (!Utils.canAccessInternet(this, true)) {
            googleAdServices.showAdmobBanner(false);
            googleAdServices.getAdHolder().setVisibility(View.GONE);
        } else {
            googleAdServices.showAdmobBanner(true);
            googleAdServices.getAdHolder().setVisibility(View.VISIBLE);
        }
        playWarringSoundService = new PlayWarringSoundService(getApplicationContext());
        // Loaded before clearPassNodeState is called, because that method loops over this string's
        // length.
        patternOriginal = AppSetting.getInstant(getApplicationContext()).getKeyAppLockPattern();
        animationBruzz = AnimationUtils.loadAnimation(mContext, R.anim.bruzz_unlock_failed);
        // A repeat count of 5 makes the shake play six times in all: the first run plus five
        // repeats.
        animationBruzz.setRepeatCount(5);
        listPassNode.add(passNode0);
        listPassNode.add(passNode1);
        listPassNode.add(passNode2);
        listPassNode.add(passNode3);
        listPassNode.add(passNode4);
        listPassNode.add(passNode5);
        listPassNode.add(passNode6);
        listPassNode.add(passNode7);
        listPassNode.add(passNode8);
        clearPassNodeState();
        pkgName = getIntent().getStringExtra("lock_package_name");
        PackageManager packageManager = getPackageManager();
        try {
            // A null or unknown package name makes this lookup throw; the outer catch then skips
            // everything left in the block, including the pattern listener and practice mode.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (appInfo != null) {
                imvAppIcon.setImageDrawable(packageManager.getApplicationIcon(appInfo));
                tvAppName.setText(getString(R.string.password_gestrue_tips) + "\n" + packageManager.getApplicationLabel(appInfo));
                final Drawable icon = packageManager.getApplicationIcon(appInfo);
                layoutBackground.setBackgroundDrawable(icon);
                // Runs after layout, when layoutBackground has a measured size, which
                // drawableToBitmap and blur need. The listener removes itself first, so the
                // background is built only once.
                layoutBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        layoutBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                        layoutBackground.buildDrawingCache();
                        Bitmap bmp = drawableToBitmap(icon);
                        blur(big(bmp), layoutBackground);
                        return true;
                    }
                });
            }
            patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
                @Override
                public void onPatternStart() {
                    // Clears the previous error text each time a new stroke begins.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            errorMessage.setText("");
                        }
                    });
                }

                @Override
                public void onPatternCleared() {

                }

                @Override
                public void onPatternCellAdded(List<Point> pattern) {
                    // Fills dots 0 to size-1, so a four-cell pattern fills dots 0 to 3. Only
                    // clearPassNodeState turns them back to empty.
                    for (int i = 0; i < pattern.size(); i++) {
                        listPassNode.get(i).setBackgroundResource(R.drawable.node_lock_full);
                    }
                }

                @Override
                public void onPatternDetected(List<Point> pattern) {
                    try {
                        // The drawn points are turned into the same string form as the saved
                        // pattern, then compared with it. A null result counts as a mismatch.
                        String drawnPattern = LockPatternUtils.patternToStringFromPoint(pattern);
                        if (drawnPattern != null && drawnPattern.equals(patternOriginal)) {
                            LockService.isUnlocked = true;
                            patternView.resetPractice();
                            patternView.invalidate();
                            titleMessage.setText(getString(R.string.pattern_draw));
                            // The action name doubles as the extra key, and the extra holds the
                            // current time in epoch milliseconds.
                            Intent intent = new Intent("LOCK_SERVICE_LASTTIME");
                            intent.putExtra("LOCK_SERVICE_LASTTIME", new Date().getTime());
                            sendBroadcast(intent);
                            MyApplication.getInstance().setLastUnlockPkg(pkgName);
                            unlockFlag = true;

                            isPasswordCorrect = true;
                            // send broadcast finish the lock screen
                            getApplicationContext().sendBroadcast(new Intent("finish"));

                            // reset the failed setting
                            AppSetting.getInstant(mContext).setRetryAppLockCounter(0);
                            FabricAnswerUtils.logEvent("KEY_UNLOCK_APP_SUCCESSFULL");
                            // Above API 15, finishAffinity closes this activity and the ones below
                            // it in the task. On older versions only this activity finishes, and
                            // then the process exits.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                finishAffinity();
                            } else {
                                LoggerFactory.d("########################## UNLOCK APP SUCCESS #########################");
                                finish();
                                System.exit(0);
                            }

                        } else {
                            // Mismatch path: shake the dots, reset them to empty, and schedule the
                            // grid reset one second later.
                            passNode.startAnimation(animationBruzz);
                            clearPassNodeState();
                            patternView.postDelayed(mClearPatternRunnable, 1000);
                            //increase failed counter
                            int retryCounter = AppSetting.getInstant(mContext).getRetryAppLockCounter();
                            ++retryCounter;
                            AppSetting.getInstant(mContext).setRetryAppLockCounter(retryCounter);
                            // The counter is stored in settings, so it carries across lock screens
                            // and only a correct pattern sets it back to 0. The sound plays from
                            // the sixth straight failure on (counter 6 > 5), and only if the alert
                            // setting is on.
                            if (retryCounter > 5 && AppSetting.getInstant(mContext).isAlertSoundAppLock()) {
                                playWarringSoundService.playSound();
                            }
                        }

                    } catch (Exception ex) {
                        LoggerFactory.logStackTrace(ex);
                    }
                }
            });
            patternView.setPracticeMode(true);
        } catch (Exception ex) {
            LoggerFactory.logStackTrace(ex);
        }
    }

    /**
     * Resets only the first patternOriginal.length() dots to visible and empty. For a
     * five-character saved pattern, dots 0 to 4 are reset and dots 5 to 8 keep their layout state.
     */
    private void clearPassNodeState() {
        for (int i = 0; i < patternOriginal.length(); i++) {
            listPassNode.get(i).setVisibility(View.VISIBLE);
            listPassNode.get(i).setBackgroundResource(R.drawable.node_lock_empty);
        }
    }

    @Override
    protected void onDestroy() {
        clearPassNodeState();
        super.onDestroy();
    }

    /**
     * Draws the drawable at 20x20. Each pixel with alpha below 200 then takes the colour of the
     * next opaque pixel in row-major order, and transparent pixels after the last opaque one stay
     * 0. The index i * height + j is the row-major index only because width equals height. The
     * result is stretched to the layout size. Returns null if the layout has no size yet or on any
     * error.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        try {
            int width = 20;
            int height = 20;
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            int[] pixels = new int[400];
            List<Integer> transparentIndexes = new ArrayList<Integer>();
            for (int i = 0; i < bitmap.getHeight(); i++) {
                for (int j = 0; j < bitmap.getWidth(); j++) {
                    int color = bitmap.getPixel(j, i);
                    int alpha = Color.alpha(color);
                    if (alpha < 200) {
                        transparentIndexes.add(i * height + j);
                    } else {
                        if (transparentIndexes.size() > 0) {
                            for (Integer index : transparentIndexes) {
                                pixels[index] = color;
                            }
                            transparentIndexes.clear();
                            pixels[i * height + j] = color;
                        } else {
                            pixels[i * height + j] = color;
                        }
                    }
                }
            }
            // Before layout the size is 0, so this returns null and blur falls back to the wall1
            // drawable.
            if (layoutBackground.getWidth() > 0 && layoutBackground.getHeight() > 0) {
                Bitmap newbitmap = Bitmap.createBitmap(layoutBackground.getWidth(), layoutBackground.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas newcanvas = new Canvas(newbitmap);
                RectF rectF = new RectF(0, 0, layoutBackground.getWidth(), layoutBackground.getHeight());
                // A null paint draws the 20x20 grid unfiltered, so each source pixel becomes a
                // flat block across the layout rectangle.
                newcanvas.drawBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), null, rectF, null);
                return newbitmap;
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        } catch (OutOfMemoryError outOfMemoryError) {
            LoggerFactory.logStackTrace(outOfMemoryError);
        }
        return null;
    }

    /**
     * Draws bkg into a bitmap one eighth the view's size, then blurs it with radius 70. Shrinking
     * first keeps the blur cheap; a 1080x1920 view gives a 135x240 overlay. A null bkg shows the
     * wall1 drawable instead.
     */
    private void blur(Bitmap bkg, View view) {
        if (bkg != null) {
            float radius = 70;
            float scaleFactor = 8;

            Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
                    (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlay);
            // The translate by the view's left and top, divided by the scale factor, lines the
            // drawing up with the view's own position.
            canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
            canvas.scale(1 / scaleFactor, 1 / scaleFactor);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bkg, 0, 0, paint);

            overlay = FastBlur.doBlur(overlay, (int) radius, true);

            Utils.setbackgroundDrawable(mContext, view, overlay);
        } else {
            Utils.setbackgroundDrawable(mContext, view, R.drawable.wall1);
        }
    }

    /**
     * Crops the central half of the bitmap and scales it by 2.5, then darkens it with handleImage
     * at 85. For 1080x1920, the crop starts at (270,480) with size 539x959 and ends up about
     * 1348x2398. Returns null for null or empty input, or on failure.
     */
    private static Bitmap big(Bitmap bitmap) {
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            try {
                Matrix matrix = new Matrix();
                matrix.postScale(2.5f, 2.5f);
                bitmap = Bitmap.createBitmap(bitmap,
                        bitmap.getWidth() / 4, bitmap.getHeight() / 4, bitmap.getWidth() / 2 - 1, bitmap.getHeight() / 2 - 1,
                        matrix, true);
                return handleImage(bitmap, 85);
            } catch (Exception ex) {
                LoggerFactory.logStackTrace(ex);
            } catch (OutOfMemoryError outOfMemoryError) {
                LoggerFactory.logStackTrace(outOfMemoryError);
            }
        }
        return null;
    }

    /**
     * Multiplies red, green and blue by hue/127 and leaves alpha unchanged. A value of 85 gives
     * about 0.669, which darkens; 127 keeps the colours the same. Returns null on failure.
     */
    public static Bitmap handleImage(Bitmap bm, int hue) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            ColorMatrix hueMatrix = new ColorMatrix();
            ColorMatrix allMatrix = new ColorMatrix();

            float hueValue = hue * 1.0F / 127.0F;
            hueMatrix.reset();
            hueMatrix.setScale(hueValue, hueValue, hueValue, 1.0F);
            allMatrix.reset();
            allMatrix.postConcat(hueMatrix);
            paint.setColorFilter(new ColorMatrixColorFilter(allMatrix));
            canvas.drawBitmap(bm, 0, 0, paint);
            return bitmap;
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        } catch (OutOfMemoryError outOfMemoryError) {
            LoggerFactory.logStackTrace(outOfMemoryError);
        }
        return null;
    }

    /**
     * When makeTranslucent is true, pads layoutBackground at the top by the status bar height
     * (KitKat and later) plus the action bar height. When false, it removes the padding. On KitKat
     * and later it also sets or clears the translucent status flag to match.
     */
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        View v = findViewById(R.id.layoutBackground);
        if (v != null) {
            int paddingTop = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                paddingTop = Utils.getStatusBarHeight(this);
            }
            TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            paddingTop += actionBarHeight;
            if (makeTranslucent) {
                v.setPadding(0, paddingTop, 0, 0);
            } else {
                v.setPadding(0, 0, 0, 0);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (makeTranslucent) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }


    /**
     * Sends the user to the home screen instead of finishing. This keeps the prompt from simply
     * dropping back into the locked app, and no unlock is recorded.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
