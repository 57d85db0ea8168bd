/*
 * Shows each of the app's dialogs over a bare FragmentActivity, presses its buttons, and checks
 * the stored AppSetting values and the intents or follow-up dialogs that result.
 * ShadowDialog.getLatestDialog finds dialogs opened by other code, such as the feedback dialog
 * after a low rating or the terms dialog HomeActivity shows. tearDown resets the app's singletons
 * so that in-memory instances from one test are not reused by the next.
 */
package com.telvero.settings;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.HomeActivity;
import com.telvero.dialog.FeedbackDialog;
import com.telvero.dialog.RateAppDialog;
import com.telvero.dialog.SecurityAppDialog;
import com.telvero.dialog.TermOfUseDialog;
import com.telvero.rate.Rating;
import com.telvero.utils.AppSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own dialogs: security question, rate prompt and feedback, terms. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {
    /**
     * A field initializer, so JUnit's new instance per test method gives each test its own
     * activity, already through create, start and resume.
     */
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    @Test
    public void securityQuestionAndAnswerAreStored() {
        TextView shown = new TextView(activity);
        SecurityAppDialog dialog = new SecurityAppDialog(activity, shown);
        dialog.show();
        // an empty answer is refused
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.answerInformText).getVisibility());
        // The refused attempt must leave no answer stored.
        assertEquals("", AppSetting.getInstant(activity).getSecurityQuestionKey());

        Spinner spinner = (Spinner) dialog.findViewById(R.id.questionSpinner);
        // Calling the listener directly selects position 2. The asserts below expect this as the
        // stored question number and expect the third confirm_questions entry in the TextView
        // passed to the dialog.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
        ((EditText) dialog.findViewById(R.id.answerText)).setText("Hanoi");
        dialog.findViewById(R.id.btnOk).performClick();

        assertEquals(2, AppSetting.getInstant(activity).getSecurityQuestionNum());
        assertEquals("Hanoi", AppSetting.getInstant(activity).getSecurityQuestionKey());
        assertEquals(activity.getResources().getStringArray(R.array.confirm_questions)[2], shown.getText().toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Shows the rating dialog, sets the stars and presses OK; what follows depends on the star
     * count, as the two tests below show.
     */
    RateAppDialog rate(float stars) {
        RateAppDialog dialog = RateAppDialog.getInstance(activity);
        dialog.show();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.findViewById(R.id.btnOk).performClick();
        return dialog;
    }

    @Test
    public void fiveStarsOpenTheStoreAndStopAsking() {
        rate(5);
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(AppSetting.getInstant(activity).isShowRateApp());
    }

    @Test
    public void twoStarsOpenFeedbackWhichMailsTheContact() {
        rate(2);
        // A low rating keeps the prompt enabled, unlike the five-star case.
        assertTrue(AppSetting.getInstant(activity).isShowRateApp());
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof FeedbackDialog);
        ((EditText) feedback.findViewById(R.id.tvFeedback)).setText("More styles please");
        feedback.findViewById(R.id.btnOk).performClick();
        // The feedback button starts a chooser whose EXTRA_INTENT carries the mailto intent with
        // the typed text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + activity.getString(R.string.email_contact), mail.getDataString());
        assertEquals("More styles please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratePromptAfterThreeLaunchesAndADayUntilRated() {
        AppSetting setting = AppSetting.getInstant(activity);
        Rating.app_launched(activity);
        Rating.app_launched(activity);
        Rating.app_launched(activity);
        // The first-launch date is moved 25 hours back, so the one-day condition holds together
        // with the three counted launches.
        setting.setDateFirstLaunch(System.currentTimeMillis() - 25L * 60 * 60 * 1000);
        Rating.showRateInActivity(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateAppDialog);

        // once the store was opened the launches are no longer counted
        long count = setting.getAppLauchCount();
        // setShowRateApp(false) is the state a five-star rating leaves, as the test above shows;
        // app_launched must then leave the count unchanged.
        setting.setShowRateApp(false);
        Rating.app_launched(activity);
        assertEquals(count, setting.getAppLauchCount());
    }

    @Test
    public void termsShowOnFirstStartUntilAccepted() {
        // On a first start, before privacy is accepted, HomeActivity shows the terms dialog.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof TermOfUseDialog);
        terms.findViewById(R.id.continueText).performClick();
        assertTrue(AppSetting.getInstant(activity).isAcceptPrivacy());
        assertFalse(terms.isShowing());

        Robolectric.buildActivity(HomeActivity.class).setup();
        // The second HomeActivity must open no new dialog, so the latest dialog is still the one
        // accepted above.
        assertTrue(ShadowDialog.getLatestDialog() == terms);
    }
}
