/*
 * Base for the image-button controllers: it holds the context, the button and the drawable ids,
 * and subclasses fill bgIds before using it.
 */
package com.telvero.internal.controllers;

import android.content.Context;

import com.telvero.internal.widget.KImageButton;

public class AbstractController {
    protected Context mContext;
    protected KImageButton mView;
    protected int[] bgIds;

    public AbstractController(Context context, KImageButton imView){
        this.mView = imView;
        this.mContext = context;
    }
}
