/*
 * A dialog asking the user to accept the privacy terms. Both of its choices record acceptance
 * through AppSetting.setAcceptPrivacy(true) and then dismiss the dialog; one of them also opens
 * the privacy policy page in a viewer app first.
 */
package com.telvero.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.AppSetting;
import com.telvero.utils.TKConstants;

public class TermOfUseDialog extends Dialog {
    public static TermOfUseDialog getInstance(Context context) {
        return new TermOfUseDialog(context);
    }

    Context mContext;

    public TermOfUseDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_term_of_service);

        // Takes the full screen width while its height wraps the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.termOfUseText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy address is built from TKConstants.getHostFolder() followed by a fixed
                // relative path to the HTML page.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(TKConstants.getHostFolder() + "data/Privacy_Policy_Ringtone.html"));
                mContext.startActivity(browserIntent);
                // Opening the policy counts as acceptance, the same as the continue choice.
                AppSetting.getInstant(mContext).setAcceptPrivacy(true);
                dismiss();
            }
        });

        findViewById(R.id.continueText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSetting.getInstant(mContext).setAcceptPrivacy(true);
                dismiss();
            }
        });
    }
}
