/*
 * Lets the user pick a password-recovery question from the confirm_questions string array and
 * enter its answer; both are kept in AppSetting. onCreate fills the spinner, restores the saved
 * question number and answer, and tracks the spinner position in currentQuestion. OK saves both
 * only when the answer is non-empty. When the dialog is built with a questionText view, that view
 * is made visible and shows the saved question after OK.
 */
package com.telvero.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.adapter.QuestionSpinnerAdapter;
import com.telvero.utils.AppSetting;
import com.telvero.utils.LoggerFactory;

/**
 * Dialog which contains question and answer about<br>
 * password retrieve protection
 */
public class SecurityAppDialog extends Dialog {
    String[] questionList;
    Button btnCancel;
    Button btnOk;
    Spinner questionSpinner;
    EditText keyEditText;
    Context context;
    /**
     * Index into questionList. It starts as the stored question number and then follows each
     * spinner selection, so it must stay within the array's bounds.
     */
    private int currentQuestion;
    TextView answerInformText;

    TextView questionText;

    public SecurityAppDialog(Context context) {
        super(context);
        this.context = context;
        this.questionList = context.getResources().getStringArray(R.array.confirm_questions);
    }

    /**
     * questionText belongs to the caller's screen and is updated on save. The one-argument
     * constructor leaves it null, so saving then changes nothing outside the dialog.
     */
    public SecurityAppDialog(Context context, TextView questionText) {
        super(context);
        this.context = context;
        this.questionText = questionText;
        this.questionList = context.getResources().getStringArray(R.array.confirm_questions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_security_question_app);

        questionSpinner = findViewById(R.id.questionSpinner);
        btnCancel = findViewById(R.id.btnCancel);
        keyEditText = findViewById(R.id.answerText);
        answerInformText = findViewById(R.id.answerInformText);

        questionSpinner.setAdapter(new QuestionSpinnerAdapter(context, questionList));

        currentQuestion = AppSetting.getInstant(context).getSecurityQuestionNum();
        LoggerFactory.d(" Current Question Number === " + currentQuestion);
        // The stored number is used directly as the spinner position, so it must be a valid index
        // into questionList.
        questionSpinner.setSelection(currentQuestion);

        // The stored answer is prefilled, so pressing OK without edits keeps it.
        keyEditText.setText(AppSetting.getInstant(context).getSecurityQuestionKey());

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty answer shows answerInformText and keeps the dialog open. A non-empty
                // answer hides that text again, saves, and closes the dialog.
                if (keyEditText.getText().toString() != null && !keyEditText.getText().toString().isEmpty()) {
                    answerInformText.setVisibility(View.GONE);
                    AppSetting.getInstant(context).setSecurityQuestionNum(currentQuestion);
                    AppSetting.getInstant(context).setSecurityQuestionKey(keyEditText.getText().toString());
                    if (questionText != null) {
                        questionText.setVisibility(View.VISIBLE);
                        // Uses the last spinner position: for example, position 2 shows
                        // questionList[2], the same text the spinner displayed.
                        questionText.setText(questionList[currentQuestion]);
                    }

                    dismiss();
                } else {
                    answerInformText.setVisibility(View.VISIBLE);
                }
            }
        });

        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                currentQuestion = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // TYPE_SYSTEM_ALERT lets the dialog's window appear above other apps even without an
        // activity. The platform requires the SYSTEM_ALERT_WINDOW permission for this window type.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
