/*
 * Tests the review prompt that a back press on the launcher screen shows. The prompt takes two
 * answers in turn. Yes then yes opens the app's store page, no then yes starts a feedback mail,
 * and yes then no finishes the activity. showPrompt arms the stored flag, builds whichever
 * activity the manifest names as launcher and presses back. That back press shows the dialog
 * instead of leaving and clears the flag.
 */
package com.quavelia.frequencygenerator.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quavelia.frequencygenerator.util.Preferences;
import com.sissiu.sonic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskForReviewDialogTest {

    private Activity activity;

    /** Starts the launcher screen with the prompt armed and presses back, as the user would. */
    @SuppressWarnings("unchecked")
    private Dialog showPrompt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Preferences.setShowAskForReview(context, true);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent, so the test follows whichever activity the
        // manifest marks as launcher.
        activity = Robolectric.buildActivity((Class<? extends Activity>)
                Class.forName(launcher.getComponent().getClassName()), launcher).setup().get();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt is a platform fragment, so it is found through getFragmentManager rather than
        // the support manager.
        return ((AskForReviewDialog) activity.getFragmentManager()
                .findFragmentByTag("ask_for_review_dialog")).getDialog();
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yesThenYesOpensTheStorePageOfTheApp() throws Exception {
        Dialog prompt = showPrompt();
        // The back press showed the prompt once instead of leaving.
        assertFalse(activity.isFinishing());
        assertFalse(Preferences.getShowAskForReview(activity));

        click(prompt, R.id.button_ask_review_positive);
        // The first yes only moves the dialog on to its second question; it starts nothing yet.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        click(prompt, R.id.button_ask_review_positive);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The view intent targets a "/details" page whose id query parameter is this app's package
        // name, and the dialog closes afterwards.
        assertTrue(rate.getData().getPath().endsWith("/details"));
        assertEquals(activity.getPackageName(), rate.getData().getQueryParameter("id"));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void noThenYesWritesTheFeedbackMail() throws Exception {
        Dialog prompt = showPrompt();
        click(prompt, R.id.button_ask_review_negative);
        // A first no neither finishes the activity nor closes the dialog, which stays open for the
        // second answer.
        assertFalse(activity.isFinishing());
        click(prompt, R.id.button_ask_review_positive);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@mail.example"), mail.getData());
        // The feedback mail is a SENDTO intent with a mailto address and a fixed subject.
        assertEquals("Frequency Generator - Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void yesThenNoFinishesTheActivity() throws Exception {
        Dialog prompt = showPrompt();
        click(prompt, R.id.button_ask_review_positive);
        click(prompt, R.id.button_ask_review_negative);
        assertTrue(activity.isFinishing());
        // Yes then no finishes the activity and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
