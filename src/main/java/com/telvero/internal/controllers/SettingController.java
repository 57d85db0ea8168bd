/*
 * Forwards clicks on an ImageButton to a SettingControllerListener. The listener is set through a
 * separate setter after construction, while init attaches the click handler during construction.
 */
package com.telvero.internal.controllers;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

public class SettingController {
    Context mContext;
    ImageButton button;
    SettingControllerListener settingControllerListener;

    public void setSettingControllerListener(SettingControllerListener settingControllerListener) {
        this.settingControllerListener = settingControllerListener;
    }

    public SettingController(Context mContext, ImageButton imageButton) {
        this.mContext = mContext;
        this.button= imageButton;

        init();
    }


    private void init() {


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is not null-checked, so a click before setSettingControllerListener
                // throws a NullPointerException.
                settingControllerListener.onClickSettingController();
            }
        });
    }

    public interface SettingControllerListener {
         void onClickSettingController();
    }

}
