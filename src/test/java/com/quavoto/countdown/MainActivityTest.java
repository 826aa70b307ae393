/*
 * Checks MainActivity's tab screen: four titled tabs over a pager that ignores swipes, and a
 * background timer that writes the time into the floating clock tab. openTab is shared with the
 * other tests. It selects a tab, idles the main looper and returns the first attached fragment of
 * the requested type, and fails when there is none.
 */
package com.quavoto.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.TimeUtils;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.quavoto.countdown.activity.MainActivity;
import com.quavoto.countdown.fragment.FloatingClockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Main screen (job 3): four tabs over a pager that only the tabs move; the timer feeds the clock tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fourTabsDrivePagerAndTimerRefreshesClockTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        QMUITabSegment tabs = activity.findViewById(R.id.tabSegment);
        QMUIViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = {"悬浮", "倒计时", "闹钟", "我的"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTab(i).getText().toString());
        }
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(FloatingClockFragment.class, pages.get(0).getClass());

        // a swipe is refused; a tab moves the pager
        long now = SystemClock.uptimeMillis();
        // A pager that accepted the touch would return true for ACTION_DOWN.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        tabs.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());

        // the once-a-second timer (a real Timer thread) writes the time into the clock tab
        TextView clock = pages.get(0).getView().findViewById(R.id.tvClockTime);
        // Cleared so that only a fresh tick can make the text match.
        clock.setText("");
        long before = System.currentTimeMillis();
        // A real sleep longer than the one-second period, so at least one tick has been queued;
        // idling then delivers it to the view.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        String text = clock.getText().toString();
        assertTrue(text, text.equals(TimeUtils.millis2String(before, "hh:mm:ss"))
                || text.equals(TimeUtils.millis2String(System.currentTimeMillis(), "hh:mm:ss")));
        controller.pause().stop().destroy();
    }

    /** Selects this tab of the main screen and returns its page, the fragment of this type. */
    static <T extends Fragment> T openTab(MainActivity activity, int tab, Class<T> type) {
        ((QMUITabSegment) activity.findViewById(R.id.tabSegment)).selectTab(tab);
        // Idle so that pending work from the tab change runs before the search.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first match in the fragment manager's order, so if two fragments share a
        // type, the earlier one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
