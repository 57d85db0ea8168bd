/*
 * Asks the user for a star rating and routes it: below 4 stars opens FeedbackDialog, and 4 or more
 * opens the app's store page. The OK button logs the rating and routes it itself. The overridden
 * setOnDismissListener wraps a caller's listener so that any later dismissal, including through
 * Cancel, routes the rating the same way. Views are bound in onCreate, so ratingBar is null before
 * the dialog is first shown.
 */
package com.telvero.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.utils.AppSetting;
import com.telvero.utils.FabricAnswerUtils;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.Utils;

public class RateAppDialog extends Dialog {
    Button btnCancel;
    Button btnOk;
    RatingBar ratingBar;
    TextView dialogTitle;
    TextView dialogDetail;
    Context context;

    public static RateAppDialog getInstance(Context context) {
        return new RateAppDialog(context);
    }

    public RateAppDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_app);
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
                dismiss();
                // The float rating is multiplied by 10 and truncated to an int for logging; for
                // example, 3.5 stars is logged as 35.
                FabricAnswerUtils.logEventRating("Rate App", (int) (ratingBar.getRating() * 10), "");
                // This is a plain float comparison: 3.5 goes to feedback, and 4.0 goes to the
                // store.
                if(ratingBar.getRating() < 4){
                    FeedbackDialog.getInstance(getContext()).show();
                    return;
                }
                Utils.openAppInStore(getContext(), getContext().getPackageName());
                // The rate prompt is turned off only after the store has been opened; a low rating
                // leaves it enabled.
                AppSetting.getInstant(getContext()).setShowRateApp(false);
            }
        });

        ratingBar = findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only logs the change; the rating is read from the bar when OK is pressed or the
                // dialog closes.
                LoggerFactory.d("onRatingChanged:" + rating);
            }
        });

        dialogTitle = findViewById(R.id.dialogTitle);
        dialogDetail = findViewById(R.id.dialogDetail);
        dialogTitle.setSelected(true);
        dialogTitle.setText(R.string.header_rate_app);
        dialogDetail.setText(R.string.rate_guide);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * The given listener runs when the dialog is dismissed, and after it the rating set at that
     * moment leads to feedback or to the store. The dialog has been created by then, so ratingBar
     * is set.
     */
    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A null listener is allowed; the caller's listener runs before the rating is
                // routed.
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
                // Any exception while showing feedback or opening the store is logged and not
                // rethrown, so the dismissal itself does not fail.
                try {
                    if(ratingBar.getRating() < 4){
                        FeedbackDialog.getInstance(getContext()).show();
                        return;
                    }
                    Utils.openAppInStore(getContext(), getContext().getPackageName());
                } catch (Exception e) {
                    LoggerFactory.logStackTrace(e);
                }
            }
        });
    }
}
