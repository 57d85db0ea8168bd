/*
 * Shows a dialog that collects free-text feedback and, on OK, hands it to an email app through a
 * mailto chooser; Cancel just closes it. Constructing the dialog logs the SETTING_BIT_FEEDBACK
 * event through FabricAnswerUtils, whether or not the dialog is then shown. Views are looked up in
 * onCreate, so the view fields are null until the dialog is first shown.
 */
package com.telvero.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.FabricAnswerUtils;

public class FeedbackDialog extends Dialog{
    Button btnCancel;
    Button btnOk;
    TextView dialogTitle;
    EditText tvFeedback;
    Context context;

    public static FeedbackDialog getInstance(Context context) {
        return new FeedbackDialog(context);
    }

    public FeedbackDialog(Context context) {
        super(context);
        this.context = context;
        FabricAnswerUtils.logEvent("SETTING_BIT_FEEDBACK");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tvFeedback is assigned further down in onCreate, but clicks only arrive after
                // onCreate finishes, so it is set by then. Empty text shows a toast and keeps the
                // dialog open.
                if(tvFeedback.getText().toString().length() > 0) {
                    dismiss();
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
                    // email. The subject is the app name, then ": ", then the feedback string
                    // resource.
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.email_contact)));
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + ": " +context.getString(R.string.setting_sugestion_feedback));
                    mailIntent.putExtra(Intent.EXTRA_TEXT, tvFeedback.getText().toString());
                    context.startActivity(Intent.createChooser(mailIntent, "Chooser Title"));
                }else
                    Toast.makeText(context, "Empty feedback", Toast.LENGTH_SHORT).show();
            }
        });

        tvFeedback = findViewById(R.id.tvFeedback);
        dialogTitle = findViewById(R.id.dialogTitle);
        dialogTitle.setSelected(true);

        // Applied after the content view is set, so the dialog spans the screen width and is only
        // as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
