package com.telvero.internal.controllers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.MyApplication;
import com.telvero.activity.LockScreenService;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.LoggerFactory;

/**
 * Torch toggle. On API 23 and up it uses CameraManager torch mode on every camera with a flash.
 * Below that, it drives the back camera held by MyApplication.
 */
public class FlashController {
    Context mContext;
    ImageButton button;
    Handler handler;

    private boolean torchRequest;

    public FlashController(Context context, ImageButton button, Handler handler) {
        this.mContext = context;
        this.button = button;
        this.handler = handler;
        this.init();

        // Starts with the flag off. On API 23 and up this also turns torch mode off, and the image
        // set by init is replaced with the one used for the off state. Below that, the image set
        // by init, which follows the camera held by MyApplication, stays.
        torchRequest = false;
        flashOnOff(torchRequest);

        if (torchRequest) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_flash_on, button);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_flash_off, button);
        }
    }

    private void init() {
        Camera camera = ((MyApplication) mContext.getApplicationContext()).getCamera();

        if (camera == null) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_flash_off, button);
        } else {
            button.setImageResource(R.drawable.flash_active);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FabricAnswerUtils.logEvent("WIDGET_FLASH");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // On this path the state is only the local flag; the real torch state is never
                    // read back.
                    torchRequest = !torchRequest;
                    flashOnOff(torchRequest);

                    if (torchRequest) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_flash_on, button);
                    } else {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_flash_off, button);
                    }
                } else {
                    // torchRequest is only toggled on API 23 and up, so here it is always false.
                    // The branch therefore depends only on whether MyApplication holds a camera:
                    // if it does, the light goes off, otherwise it goes on.
                    if (((MyApplication) mContext.getApplicationContext()).getCamera() != null
                            && !torchRequest) {
                        lightsOff();
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_flash_off, button);
                    } else {
                        lightsOn();
                        if (((MyApplication) mContext.getApplicationContext()).getCamera() != null)
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_flash_on, button);
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.M)
    public void flashOnOff(boolean newMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CameraManager camManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
                // Applies the same mode to every camera that reports a flash. An exception on one
                // camera ends the loop and is logged; the torch is then taken as off (a camera in
                // use can't light it), so the flag the caller shows is set off too.
                for (String camId : camManager.getCameraIdList()) {

                    CameraCharacteristics characteristics = camManager.getCameraCharacteristics(camId);
                    if (Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                        camManager.setTorchMode(camId, newMode);
                    }
                }
            } catch (Exception e) {
                torchRequest = false;
                LoggerFactory.logStackTrace(e);
            }
        }
    }

    public void lightsOn() {
        try {
            // A null camera leaves the light unchanged, and the 'camera in use' message goes to
            // the handler.
            Camera camera = ((MyApplication) mContext.getApplicationContext()).openBackCamera();
            if (camera == null) {
                Message msg = new Message();
                msg.what = LockScreenService.MESSAGE_SHOW_MESSAGE;
                msg.obj = mContext.getString(R.string.camera_in_use);
                handler.sendMessage(msg);
            } else {
                Camera.Parameters param = camera.getParameters();
                param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(param);
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }

    public void lightsOff() {
        try {
            // Acts only on a camera already held by MyApplication. It releases that camera after
            // switching the flash off, so the next lightsOn opens it again.
            Camera camera = ((MyApplication) mContext.getApplicationContext()).getCamera();
            if (camera != null) {
                LoggerFactory.d("LIGHT OFF");
                Camera.Parameters param = camera.getParameters();
                param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(param);
                ((MyApplication) mContext.getApplicationContext()).releaseCamera();
            }
        } catch (Exception e) {
            LoggerFactory.logStackTrace(e);
        }
    }
}
