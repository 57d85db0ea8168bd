/*
 * Static helpers used across the screens, most wrapping one platform call with a guard or
 * fallback. Examples are a default when a lookup fails, a web link when no store app answers, and
 * the built-in wallpaper when the saved one can't be used. The only shared value is the permission
 * request code, which links askStoragePermission to the activity's permission result.
 */
package com.telvero.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.PopupMenu;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.HomeActivity;
import com.telvero.activity.TKHelpActivity;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

/**
 * Small helpers shared by the screens: colours, drawables, dialogs, permissions, store links,
 * storage and the wallpaper background.
 */
public class Utils {
    /**
     * Comes back in the activity's permission result, so the storage request can be told apart
     * from other requests.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 1001;

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static float pxFromDp(Context context, float dp) {
        // Scales by the display density: 16 dp at density 3.0 gives 48 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, which gives a height of
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Point getScreenSize(Activity activity) {
        return PlatformUtils.getDimension(activity);
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Any non-zero value of the global setting counts as on, and a missing setting reads as 0.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static void setVibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 200 ms; without a vibrator service nothing happens.
            vibrator.vibrate(200);
        }
    }

    /** Free bytes on the external storage, or -1 when it can't be read. */
    public static long getFreeStorage() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Available blocks times block size; for example, 1000 blocks of 4096 bytes give
            // 4,096,000. Any exception, such as unreadable storage, gives -1.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Shows the chosen lock-screen wallpaper (or the built-in wall1) behind a screen. */
    public static void setBackground(Context context, View view) {
        String path = AppSetting.getInstant(context).getKEY_CURRENT_WALLPAPER_ONE();
        // Values starting with "wall" are not read as file paths. Such values, a missing file and
        // a file that fails to decode all fall back to wall1.
        if (path != null && !path.startsWith("wall") && new File(path).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                setbackgroundDrawable(context, view, bitmap);
                return;
            }
        }
        setbackgroundDrawable(context, view, R.drawable.wall1);
    }

    public static void setbackgroundDrawable(Context context, View view, int drawableId) {
        view.setBackground(getDrawable(context, drawableId));
    }

    public static void setbackgroundDrawable(Context context, View view, Bitmap bitmap) {
        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that holds a bitmap yields that bitmap directly, with no drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so each side is kept at 1 or more for
        // createBitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds, which stay at the bitmap size afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void showAlertDialogWithTwoButtons(Context context, String title, String message,
                                                     String negative, String positive,
                                                     final OneButtonAlertClickedListener negativeListener,
                                                     final OneButtonAlertClickedListener positiveListener) {
        // Either listener may be null. Both buttons close the dialog, and a listener receives the
        // dialog's context.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negativeListener != null) {
                            negativeListener.onButtonClicked(((AlertDialog) dialog).getContext());
                        }
                    }
                })
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            positiveListener.onButtonClicked(((AlertDialog) dialog).getContext());
                        }
                    }
                })
                .show();
    }

    /** The screens' menu button: help. */
    public static void showMainMenu(final Activity activity, View anchor) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenuInflater().inflate(R.menu.settings, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                // Only the help item is handled; other items return false, leaving them to the
                // menu's default handling.
                if (item.getItemId() == R.id.menu_help) {
                    activity.startActivity(new Intent(activity, TKHelpActivity.class));
                    return true;
                }
                return false;
            }
        });
        menu.show();
    }

    public static boolean canAccessInternet(Context context, boolean showMessage) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showMessage) {
            com.telvero.view.TKToast.show(context, R.string.no_internet);
        }
        return connected;
    }

    public static void askStoragePermission(Activity activity) {
        // Before Android M, storage permissions are granted at install, so nothing is asked. From
        // M on, read and write are both requested when write is missing, and the answer arrives
        // with REQUEST_STORAGE_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }

    public static void checkSystemWritePermission(Activity activity) {
        // Opens this package's write-settings screen each time, without checking whether the
        // permission is already held.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Whether the app may read usage stats (the app-lock guard needs it). */
    public static boolean doIHavePermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so
        // MODE_DEFAULT reads as not permitted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void openAppUsageAccess(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // NEW_TASK lets a non-activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isNotificationEnable(Context context) {
        return HomeActivity.isNotificationEnable(context);
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        // getPackageInfo throws NameNotFoundException for a package that isn't installed, which
        // becomes false.
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openAppInStore(Context context, String packageName) {
        // Tries the store app's market link first. When no app handles it, the same intent is
        // retried with the web address, and if that also finds no handler the exception reaches
        // the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    public static void openPlayStore(Context context, String packageName) {
        openAppInStore(context, packageName);
    }

    /** The wallpaper folder on the external storage, created when missing; ends in "/". */
    public static String checkOrCreateWallpaperFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Wallpapers");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The trailing slash lets callers append a name, such as one from createRandomFileName,
        // directly.
        return folder.getAbsolutePath() + "/";
    }

    public static String createRandomFileName() {
        // A random UUID of 36 characters plus ".png", so names practically never clash.
        return UUID.randomUUID().toString() + ".png";
    }

    public static boolean useList(String[] list, String value) {
        return getSelectedPosition(list, value) >= 0;
    }

    public static String[] append(String[] list, String value) {
        // Builds a new array one longer with value last, leaving the input unchanged and allowing
        // duplicates; {"a","b"} plus "c" gives {"a","b","c"}.
        String[] result = Arrays.copyOf(list, list.length + 1);
        result[list.length] = value;
        return result;
    }

    public static int getSelectedPosition(String[] list, String value) {
        for (int i = 0; i < list.length; i++) {
            // Returns the first match, or -1 when there is none; entries must be non-null because
            // equals is called on them, while a null value simply never matches.
            if (list[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
