/*
 * Exercises the mine tab inside MainActivity and the standalone FeedbackActivity. It covers the
 * personalised-ads switch with its saved state and toasts, the entries that open the privacy and
 * feedback screens, and the feedback form's blank-input check. openMineTab stores the activity
 * controller in the field that tearDown destroys. click returns the next activity the fragment
 * started, so each call also consumes that recorded start.
 */
package com.quavoto.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.quavoto.countdown.activity.FeedbackActivity;
import com.quavoto.countdown.activity.MainActivity;
import com.quavoto.countdown.activity.PrivacyActivity;
import com.quavoto.countdown.fragment.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Mine tab and the feedback screen (job 7) through the real activities. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Replaced on every openMineTab call. tearDown sees only the last activity, so a test that
     * opens the tab twice must destroy the first activity itself.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MineFragment openMineTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return MainActivityTest.openTab(controller.get(), 3, MineFragment.class);
    }

    private static int iconOf(MineFragment fragment) {
        ImageView icon = fragment.getView().findViewById(R.id.qib_user_notice);
        // Resource id the icon's drawable was loaded from, so the switch state is read from which
        // image is shown.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private Intent click(MineFragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
        // Returns null when the click started no activity.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void personalAdsSwitchFlipsAndPersists() {
        MineFragment fragment = openMineTab();
        assertEquals(R.mipmap.icon_set_notice_open, iconOf(fragment));

        click(fragment, R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, iconOf(fragment));
        assertEquals("个性化广告已关闭", ShadowToast.getTextOfLatestToast());
        // Reads with a default of true, so a missing key would fail the check; the click must have
        // written false.
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true));

        // A fresh activity and fragment read the saved state.
        controller.pause().stop().destroy();
        fragment = openMineTab();
        assertEquals(R.mipmap.icon_set_notice_close, iconOf(fragment));
        click(fragment, R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_open, iconOf(fragment));
        assertEquals("个性化广告已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entriesOpenPrivacyPagesAndFeedback() {
        MineFragment fragment = openMineTab();
        Intent privacy = click(fragment, R.id.qib_private);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check.
        assertEquals(0, privacy.getIntExtra("type", -1));
        // The user entry starts an activity with type 1; only the extra is checked here.
        assertEquals(1, click(fragment, R.id.qib_user).getIntExtra("type", -1));
        Intent feedback = click(fragment, R.id.qib_advice);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
    }

    @Test
    public void feedbackRefusesBlankInputAndSubmits() {
        ActivityController<FeedbackActivity> feedbackController =
                Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity feedback = feedbackController.get();
        EditText des = feedback.findViewById(R.id.edit_des);
        EditText qq = feedback.findViewById(R.id.edit_qq);

        feedback.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        des.setText("   ");
        feedback.findViewById(R.id.btnSubmit).performClick();
        idle();
        // A count of 2 shows that the whitespace-only text raised a second toast, not just the
        // first one again.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        RadioButton advice = feedback.findViewById(R.id.rb_advice_check);
        advice.performClick();
        assertTrue(advice.isChecked());
        // Checking advice unchecks the question button, so the two act as a single choice.
        assertFalse(((RadioButton) feedback.findViewById(R.id.rb_question_check)).isChecked());

        // edit_des still holds only spaces, so a non-blank qq field alone is enough for the
        // submission to succeed.
        qq.setText("12345");
        feedback.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        feedbackController.pause().stop().destroy();

        // A fresh form checks that the top bar's left image closes the screen.
        ActivityController<FeedbackActivity> back = Robolectric.buildActivity(FeedbackActivity.class).setup();
        back.get().findViewById(R.id.top_bar_left_image).performClick();
        assertTrue(back.get().isFinishing());
        back.pause().stop().destroy();
    }
}
