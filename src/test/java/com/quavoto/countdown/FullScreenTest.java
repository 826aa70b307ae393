/*
 * Opens the full-screen clock, its style screen and the full-screen barrage directly. It checks
 * what the style screen saves as JSON under "full_screen" in SPUtils, and how the two display
 * screens read back that JSON and the "barrage" entry. Helpers reach into the layouts: cell finds
 * a swatch by adapter position, digit finds the first card of a clock, topBarButtons finds the
 * back and save buttons, and touch sends a single press. Each test opens, asserts and destroys its
 * activities one after another, so saved values are the only link between the screens.
 */
package com.quavoto.countdown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.quavoto.countdown.FloatWindow.utils.PrefsStore;
import com.quavoto.countdown.activity.BarrageFullActivity;
import com.quavoto.countdown.activity.FullScreenActivity;
import com.quavoto.countdown.activity.FullScreenSettingActivity;
import com.quavoto.countdown.entity.BarrageModel;
import com.quavoto.countdown.entity.FullScreenClockModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Full-screen clock, its style screen and the full-screen barrage (job 8), started directly. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

    @Before
    public void setUp() {
        // SPUtils and PrefsStore keep their preferences in statics across tests
        SPUtils.getInstance().clear();
        // An empty list resets the custom-colour history, which
        // customColourFromDialogIsSavedAndShown counts up from zero.
        PrefsStore.putValue("textColorList", "");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        // setup() runs the lifecycle through to resume; idling then runs what the activity posted
        // while starting.
        idle();
        return controller;
    }

    private static View cell(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // Looks up by adapter position, so the item must already be laid out. Otherwise
        // findViewHolderForAdapterPosition gives null and this line throws.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** The first digit card of one of the activity's clocks. */
    private static TextView digit(Activity activity, int clockId) {
        ViewGroup flip = activity.findViewById(clockId).findViewById(R.id.bit_flip_1);
        return (TextView) flip.getChildAt(0);
    }

    private static int[] gradient(Activity activity, int drawableId) {
        // Returns the colour stops of the drawable resource, so tests compare colours rather than
        // drawable instances.
        return ((GradientDrawable) activity.getDrawable(drawableId)).getColors();
    }

    /** Top bar image buttons in the order they were added: back, then save. */
    private static List<View> topBarButtons(View view, List<View> found) {
        // Pre-order depth-first walk, so the buttons are collected in the order they sit in the
        // view tree.
        if (view instanceof QMUIAlphaImageButton) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) topBarButtons(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static void save(Activity setting) {
        // Index 1 is the save button; index 0, the back button, is used in
        // emptyStoredValuesFallBackToDefaults.
        click(topBarButtons(setting.findViewById(R.id.top_bar), new ArrayList<>()).get(1));
    }

    private static void touch(View view, float x, float y) {
        // A lone ACTION_DOWN at time 0, with no ACTION_UP. The colour panel picks on the press
        // alone, as customColourFromDialogIsSavedAndShown relies on.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        // The event comes from a pool and is returned to it once dispatched.
        down.recycle();
        idle();
    }

    @Test
    public void savedStyleShowsInFullScreenClock() {
        ActivityController<FullScreenSettingActivity> setting = open(FullScreenSettingActivity.class);
        Activity activity = setting.get();
        // Font swatch 4 is #0091FF; background swatch 3 later appears as gradient_3 behind the
        // clock digits.
        click(cell(activity, R.id.recycler_view_font_color, 4));
        click(cell(activity, R.id.recycler_view_bg_color, 3));
        click(activity.findViewById(R.id.tv_horizontal));
        // the preview follows, and only the chosen swatch is filled
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clock_view_horizontal).getVisibility());
        assertEquals(Color.parseColor("#0091FF"), digit(activity, R.id.clock_view_horizontal).getCurrentTextColor());
        View chosen = cell(activity, R.id.recycler_view_font_color, 4).findViewById(R.id.iv_color);
        View other = cell(activity, R.id.recycler_view_font_color, 5).findViewById(R.id.iv_color);
        assertEquals(Color.parseColor("#0091FF"), ((GradientDrawable) chosen.getBackground()).getColor().getDefaultColor());
        // Unselected swatches keep a fill of 0, which is transparent.
        assertEquals(0, ((GradientDrawable) other.getBackground()).getColor().getDefaultColor());

        save(activity);
        assertTrue(activity.isFinishing());
        FullScreenClockModel saved = new Gson().fromJson(SPUtils.getInstance().getString("full_screen"), FullScreenClockModel.class);
        assertEquals(4, saved.getFontColorPos());
        assertEquals(3, saved.getBgColorPos());
        // The horizontal layout is stored as orientation 0, and the full-screen clock turns that
        // into a landscape request.
        assertEquals(0, saved.getOrientation());
        setting.pause().stop().destroy();

        ActivityController<FullScreenActivity> full = open(FullScreenActivity.class);
        Activity clock = full.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, clock.getRequestedOrientation());
        assertEquals(View.GONE, clock.findViewById(R.id.clock_view_vertical).getVisibility());
        assertEquals(View.VISIBLE, clock.findViewById(R.id.clock_view_horizontal).getVisibility());
        TextView hour = digit(clock, R.id.clock_view_horizontal);
        assertEquals(Color.parseColor("#0091FF"), hour.getCurrentTextColor());
        // Compared by gradient colours because the digit's background is a separate drawable
        // instance.
        assertArrayEquals(gradient(clock, R.drawable.gradient_3), ((GradientDrawable) hour.getBackground()).getColors());
        full.pause().stop().destroy();

        // reopened, the style screen shows the saved palette entry again (its stored fontColor is "")
        setting = open(FullScreenSettingActivity.class);
        // The stored position decides the colour shown, not the empty colour string.
        assertEquals(Color.parseColor("#0091FF"), digit(setting.get(), R.id.clock_view_vertical).getCurrentTextColor());
        setting.pause().stop().destroy();
    }

    @Test
    public void barrageShowsSavedModelAndScrollsAtItsSpeed() {
        // The arguments are the text, size 30, speed -1, and then the text and background colours
        // as hex strings.
        SPUtils.getInstance().put("barrage", new Gson().toJson(new BarrageModel("上班打卡", 30f, -1, "#ff0000", "#00ff00")));
        ActivityController<BarrageFullActivity> controller = open(BarrageFullActivity.class);
        BarrageFullActivity activity = controller.get();
        TextView barrage = activity.findViewById(R.id.tv_barrage);
        assertEquals("上班打卡", barrage.getText().toString());
        assertEquals(Color.RED, barrage.getCurrentTextColor());
        // The size is treated as sp, giving 30 times scaledDensity: 60 px at a density of 2.
        assertEquals(30f * activity.getResources().getDisplayMetrics().scaledDensity, barrage.getTextSize(), 0.01f);
        assertEquals(Color.GREEN, ((ColorDrawable) activity.findViewById(R.id.layout_root).getBackground()).getColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // speed -1: one pass from the right edge until the text has left takes 6 s
        float start = barrage.getTranslationX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Halfway through the pass, the text sits midway between start and -width. With start 320
        // and width 100 that is 110, checked within 5% of start (16).
        assertEquals((start - barrage.getWidth()) / 2, barrage.getTranslationX(), start / 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After the full 6 s the pass restarts at the right edge, so the translation is back at
        // start.
        assertEquals(start, barrage.getTranslationX(), start / 20);

        click(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void lateTickStillShowsTheCurrentSecond() throws InterruptedException {
        ActivityController<FullScreenActivity> full = open(FullScreenActivity.class);
        // the clock's timer thread queues its ticks; they reach the screen only when it idles
        Thread.sleep(3500);
        idle();
        ViewGroup seconds = full.get().findViewById(R.id.clock_view_vertical).findViewById(R.id.bit_flip_3);
        int shown = Integer.parseInt(((TextView) seconds.getChildAt(0)).getText().toString());
        // Accepts the current second or the one before, wrapping at the minute: showing 59 at
        // second 0 gives (0 - 59 + 60) % 60 = 1.
        assertTrue((Calendar.getInstance().get(Calendar.SECOND) - shown + 60) % 60 <= 1);
        full.pause().stop().destroy();
    }

    @Test
    public void customColourFromDialogIsSavedAndShown() {
        ActivityController<FullScreenSettingActivity> setting = open(FullScreenSettingActivity.class);
        Activity activity = setting.get();
        // Swatch 0 opens the colour-picker dialog instead of choosing a palette colour.
        click(cell(activity, R.id.recycler_view_font_color, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        View panel = dialog.findViewById(R.id.color_picker_panel);
        RecyclerView recent = dialog.findViewById(R.id.recycler_view_color);
        // 15 picks across the hues: the recent list grows one by one and keeps 14
        for (int i = 0; i < 15; i++) {
            // x steps across the panel's middle row: for a 300 px panel the values are 10, 30,
            // ..., 290.
            touch(panel, panel.getWidth() * (i + 0.5f) / 15, panel.getHeight() / 2f);
            // Each pick adds one recent colour until the list reaches 14, so the 15th pick leaves
            // the count at 14.
            assertEquals(Math.min(i + 1, 14), recent.getChildCount());
        }
        int picked = ((GradientDrawable) dialog.findViewById(R.id.view_select_color).getBackground()).getColor().getDefaultColor();
        // Not black, so the pick moved away from the digits' default colour.
        assertNotEquals(Color.BLACK, picked);
        assertEquals(picked, digit(activity, R.id.clock_view_vertical).getCurrentTextColor());

        click(dialog.findViewById(R.id.iv_close));
        assertTrue(!dialog.isShowing());
        String[] stored = new Gson().fromJson(PrefsStore.getValue("textColorList"), String[].class);
        assertEquals(14, stored.length);
        // Newest first: the last pick heads the stored list.
        assertEquals(ColorUtils.int2RgbString(picked), stored[0]);

        save(activity);
        FullScreenClockModel saved = new Gson().fromJson(SPUtils.getInstance().getString("full_screen"), FullScreenClockModel.class);
        // Position 0 stands for the custom colour, whose string is saved beside it in fontColor.
        assertEquals(0, saved.getFontColorPos());
        assertEquals(ColorUtils.int2RgbString(picked), saved.getFontColor());
        setting.pause().stop().destroy();

        ActivityController<FullScreenActivity> full = open(FullScreenActivity.class);
        assertEquals(picked, digit(full.get(), R.id.clock_view_vertical).getCurrentTextColor());
        full.pause().stop().destroy();
    }

    @Test
    public void emptyStoredValuesFallBackToDefaults() {
        // nothing saved: back leaves the style screen without saving
        ActivityController<FullScreenSettingActivity> setting = open(FullScreenSettingActivity.class);
        click(topBarButtons(setting.get().findViewById(R.id.top_bar), new ArrayList<>()).get(0));
        assertTrue(setting.get().isFinishing());
        // SPUtils returns "" for a missing key, so this shows nothing was written.
        assertEquals("", SPUtils.getInstance().getString("full_screen"));
        setting.pause().stop().destroy();

        // the clock then uses the model defaults: vertical, first palette colour and background
        ActivityController<FullScreenActivity> full = open(FullScreenActivity.class);
        Activity clock = full.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, clock.getRequestedOrientation());
        assertEquals(View.VISIBLE, clock.findViewById(R.id.clock_view_vertical).getVisibility());
        assertEquals(View.GONE, clock.findViewById(R.id.clock_view_horizontal).getVisibility());
        TextView hour = digit(clock, R.id.clock_view_vertical);
        assertEquals(Color.BLACK, hour.getCurrentTextColor());
        assertArrayEquals(gradient(clock, R.drawable.gradient_1), ((GradientDrawable) hour.getBackground()).getColors());
        full.pause().stop().destroy();

        // no barrage saved: the model defaults; saved with empty colours: white text on black
        ActivityController<BarrageFullActivity> barrage = open(BarrageFullActivity.class);
        TextView text = barrage.get().findViewById(R.id.tv_barrage);
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) barrage.get().findViewById(R.id.layout_root).getBackground()).getColor());
        barrage.pause().stop().destroy();

        // Speed 1, with empty strings for both the text and background colours.
        SPUtils.getInstance().put("barrage", new Gson().toJson(new BarrageModel("晚安", 22f, 1, "", "")));
        barrage = open(BarrageFullActivity.class);
        text = barrage.get().findViewById(R.id.tv_barrage);
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) barrage.get().findViewById(R.id.layout_root).getBackground()).getColor());
        barrage.pause().stop().destroy();
    }
}
