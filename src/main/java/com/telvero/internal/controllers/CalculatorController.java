/*
 * Forwards clicks on an image button to a CalculatorControllerListener. The listener must be set
 * before the first click, because onClick calls it without a null check.
 */
package com.telvero.internal.controllers;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

public class CalculatorController {
    CalculatorControllerListener calculatorControllerListener;

    public void setCalculatorControllerListener(CalculatorControllerListener calculatorControllerListener) {
        this.calculatorControllerListener = calculatorControllerListener;
    }

    Context mContext;
    ImageButton button;

    public CalculatorController(Context context, ImageButton button) {
        this.mContext = context;
        this.button = button;
        init();
    }

    private void init() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing else here; what it opens is up to the listener.
                calculatorControllerListener.onClickCalculator();
            }
        });
    }

    public interface CalculatorControllerListener {
        void onClickCalculator();
    }
}
