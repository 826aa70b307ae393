/*
 * Drives the quick-settings tile service and the text float-window service under Robolectric,
 * checking their effects through shadows of the application and the window manager. The tile test
 * clicks once and reads the queue of started services in order. The text test creates the service,
 * pushes EventBus events at it, then destroys it and checks that both the window and the
 * subscription are gone.
 */
package com.quavoto.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.service.quicksettings.Tile;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoto.countdown.FloatWindow.service.SetService;
import com.quavoto.countdown.FloatWindow.service.TextService;
import com.quavoto.countdown.FloatWindow.service.TimeService;
import com.quavoto.countdown.entity.ImageEvent2;
import com.quavoto.countdown.entity.UpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Quick-settings tile (job 9): SetService starts both float windows; TextService shows TextFloatWindow. */
@RunWith(RobolectricTestRunner.class)
public class SetServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tileClickTurnsActiveAndStartsBothServices() {
        SetService tile = Robolectric.buildService(SetService.class).create().get();
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        tile.onClick();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        // Started services come off the shadow queue in start order, so the clock service must be
        // started before the text service.
        assertEquals(TimeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(TextService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void textWindowShowsUpdatedTextAndBackgroundImage() {
        ServiceController<TextService> controller = Robolectric.buildService(TextService.class).create();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The newest view added to the window manager is taken as the text window that create just
        // opened.
        View root = wm.getViews().get(wm.getViews().size() - 1);
        assertEquals("悬浮文字正在运行",
                shadowOf(shadowOf(controller.get()).getLastForegroundNotification()).getContentTitle().toString());

        EventBus.getDefault().post(new UpdateEvent("你好"));
        // Runs whatever the text update queued on the main looper before the label is read.
        ShadowLooper.idleMainLooper();
        assertEquals("你好", ((TextView) root.findViewById(R.id.tv_clock_time)).getText().toString());
        EventBus.getDefault().post(new ImageEvent2(R.mipmap.sup_bg03, ""));
        // No idle follows this post, so the image is expected to be set by the time post returns.
        ImageView img = root.findViewById(R.id.img);
        assertEquals(R.mipmap.sup_bg03, shadowOf(img.getDrawable()).getCreatedFromResId());
        controller.destroy();
        // Zero views left means destroy removed the text window and no other window remained.
        assertEquals(0, wm.getViews().size());
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }
}
