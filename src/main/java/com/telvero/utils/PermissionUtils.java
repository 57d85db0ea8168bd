/*
 * Wraps runtime permission checks and result delivery for an Activity. Instances come from
 * getPermissionUtilsInstant, which stores the given activity. A listener set through
 * setGrantPermissionListener then receives the results forwarded from onRequestPermissionsResult.
 * checkPermission is static and needs no instance.
 */
package com.telvero.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    Activity mActivity;
    private GrantPermissionListener mGrantPermissionListener;
    private String[] mPermissionNames;
    private int mRequestCode;

    public interface GrantPermissionListener {
        void OnGrantPermission(int requestCode, String[] permissions, int[] grantResults);

        void OnGrantPermission(String permissionName, boolean isGrant);
    }

    public void setGrantPermissionListener(GrantPermissionListener grantPermissionListener) {
        mGrantPermissionListener = grantPermissionListener;
    }

    /**
     * Builds the instance with a plain constructor and records only the activity; no listener is
     * set yet, so results are dropped until setGrantPermissionListener is called.
     */
    public static PermissionUtils getPermissionUtilsInstant(Activity activity) {
        PermissionUtils instance = new PermissionUtils();
        instance.mActivity = activity;
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission(String message) {
        if (mActivity == null) {
            return;
        }
    }


    /**
     * True only when the permission is granted; any other result, such as denied, gives false.
     */
    public static boolean checkPermission(Activity activity, String permissionName) {
        return ActivityCompat.checkSelfPermission(activity, permissionName) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both arrays must be non-null and non-empty before anything is logged or forwarded, since
        // the log reads index 0 of each; otherwise the result is silently ignored.
        if ((permissions != null && grantResults != null) && (permissions.length > 0 && grantResults.length > 0)) {
            LoggerFactory.d("PermissionUtils", String.format("ReqCode: %d, ResCode: %d, PermissionName: %s", requestCode, grantResults[0], permissions[0]));

            if (mGrantPermissionListener != null) {
                LoggerFactory.d("PermissionUtils", "Calling BACK Results to requester");
                mGrantPermissionListener.OnGrantPermission(requestCode, permissions, grantResults);
            }
        }
    }

}
