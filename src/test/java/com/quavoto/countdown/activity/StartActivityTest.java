/*
 * Tests the consent dialog that StartActivity shows on a first start, judged by the "first" flag
 * in the "LuckyPrivacy" prefs. A first start shows a PrivacyDialog and starts nothing until the
 * user answers. Agreeing clears the flag, starts LauncherActivity and finishes. Declining finishes
 * without starting anything and leaves the flag set, so the dialog returns next time.
 */
package com.quavoto.countdown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.quavoto.countdown.R;
import com.quavoto.countdown.view.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static boolean firstFlag(Context context) {
        // A missing key reads as true, so a fresh install counts as a first start.
        return context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
    }

    @Test
    public void firstStartShowsConsentThenAgreeOpensLauncherAndIsRemembered() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());

        // The two links in the text open the agreement (type 1) and the policy (type 0).
        Spanned message = (Spanned) ((TextView) dialog.findViewById(R.id.message)).getText();
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The agreement link comes first and opens type 1; the policy link comes second and opens
        // type 0. Hence the expected type is 1 − i.
        for (int i = 0; i < 2; i++) {
            String title = message.subSequence(message.getSpanStart(links[i]), message.getSpanEnd(links[i])).toString();
            assertEquals(i == 0 ? "用户协议" : "隐私政策", title);
            links[i].onClick(dialog.findViewById(R.id.message));
            Intent page = shadowOf(start).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(1 - i, page.getIntExtra("type", -1));
        }

        dialog.findViewById(R.id.yes).performClick();
        assertFalse(firstFlag(start));
        assertFalse(dialog.isShowing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // A later start goes straight on without the dialog.
        ShadowDialog.reset();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void declineClosesWithoutLauncherAndAsksAgainNextTime() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(start.isFinishing());
        // Declining starts no activity at all.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(firstFlag(start));

        ShadowDialog.reset();
        // Because the flag is still true, this new start must show the dialog again.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
