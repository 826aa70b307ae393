/*
 * Shows a full-screen clock that ticks once a second and keeps the screen awake. init reads saved
 * clock settings as JSON from shared preferences, falling back to a default model. It then applies
 * font colour, background colour and a 60dp font size to both a vertical and a horizontal clock
 * view. It shows only the one matching the saved orientation, locks the screen to that orientation
 * and loads ads into two containers. A Timer thread drives the ticks by posting updates to the UI
 * thread, and onDestroy stops it.
 */
package com.pelnemex.sfour.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.pelnemex.sfour.App;
import com.pelnemex.sfour.R;
import com.pelnemex.sfour.util.FullScreenUtils;
import com.pelnemex.sfour.ad.AdActivity;
import com.pelnemex.sfour.entity.FullScreenClockModel;
import com.pelnemex.sfour.view.ClockViewHorizontal;
import com.pelnemex.sfour.view.ClockViewVertical;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public final class FullScreenActivity extends AdActivity {
   /**
    * Lazily created map from view id to the view found for it, filled by findViewCached.
    */
   private HashMap viewCache;
   private final Timer timer = new Timer();
   /**
    * Runs on the Timer's own thread, so each tick posts the view updates to the UI thread. Both
    * clocks are updated even though one of them is hidden.
    */
   private final TimerTask clockTask = new TimerTask() {
      @Override
      public void run() {
         FullScreenActivity.this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               ((ClockViewVertical)FullScreenActivity.this.findViewCached(R.id.clock_view_vertical)).updateTime();
               ((ClockViewHorizontal)FullScreenActivity.this.findViewCached(R.id.clock_view_horizontal)).updateTime();
            }
         });
      }
   };

   @Override
   protected int getLayoutId() {
      return com.quavoto.countdown.R.layout.activity_full_screen;
   }

   /**
    * Returns the cached view for id, calling findViewById on a miss. A null result is stored too,
    * but a stored null reads the same as a missing entry, so that id is looked up again on every
    * call.
    */
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void init() {
      QMUIDisplayHelper.setFullScreen(this);
      // Zero delay makes the first tick immediate, then one every 1000 ms until the timer is
      // cancelled.
      this.timer.schedule(this.clockTask, 0L, 1000L);
      String json = SPUtils.getInstance().getString("full_screen");
      FullScreenClockModel model;
      // SPUtils returns an empty string when nothing was saved under the key, which selects a
      // fresh default model.
      if ("".equals(json)) {
         model = new FullScreenClockModel();
      } else {
         model = new Gson().fromJson(json, FullScreenClockModel.class);
      }

      // Position 0 means the model's own fontColor string is used; any other position picks a
      // colour string from the shared list. Color.parseColor throws on a malformed string.
      if (model.getFontColorPos() == 0) {
         ((ClockViewVertical)this.findViewCached(R.id.clock_view_vertical)).updateFontColor(Color.parseColor(model.getFontColor()));
         ((ClockViewHorizontal)this.findViewCached(R.id.clock_view_horizontal)).updateFontColor(Color.parseColor(model.getFontColor()));
      } else {
         ((ClockViewVertical)this.findViewCached(R.id.clock_view_vertical)).updateFontColor(Color.parseColor((String)FullScreenUtils.getFullScreenFontColorList().get(model.getFontColorPos())));
         ((ClockViewHorizontal)this.findViewCached(R.id.clock_view_horizontal)).updateFontColor(Color.parseColor((String)FullScreenUtils.getFullScreenFontColorList().get(model.getFontColorPos())));
      }

      ClockViewVertical vertical = (ClockViewVertical)this.findViewCached(R.id.clock_view_vertical);
      // The background list holds Number colour ints indexed by bgColorPos. The same entry is read
      // for both clock views.
      Object bgColor = FullScreenUtils.getFullScreenBgList().get(model.getBgColorPos());
      vertical.updateBgColor(((Number)bgColor).intValue());
      ClockViewHorizontal horizontal = (ClockViewHorizontal)this.findViewCached(R.id.clock_view_horizontal);
      bgColor = FullScreenUtils.getFullScreenBgList().get(model.getBgColorPos());
      horizontal.updateBgColor(((Number)bgColor).intValue());
      ((ClockViewVertical)this.findViewCached(R.id.clock_view_vertical)).updateFontSize(QMUIDisplayHelper.dp2px(App.getContext(), 60));
      ((ClockViewHorizontal)this.findViewCached(R.id.clock_view_horizontal)).updateFontSize(QMUIDisplayHelper.dp2px(App.getContext(), 60));
      // Orientation 1 shows the vertical clock in portrait; every other value shows the horizontal
      // clock in landscape.
      if (model.getOrientation() == 1) {
         this.findViewCached(R.id.clock_view_vertical).setVisibility(View.VISIBLE);
         this.findViewCached(R.id.clock_view_horizontal).setVisibility(View.GONE);
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } else {
         this.findViewCached(R.id.clock_view_vertical).setVisibility(View.GONE);
         this.findViewCached(R.id.clock_view_horizontal).setVisibility(View.VISIBLE);
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }

      this.loadAds((FrameLayout)this.findViewCached(R.id.first_ad_container), (FrameLayout)this.findViewCached(R.id.second_ad_container));
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // FLAG_KEEP_SCREEN_ON is set before super.onCreate so the window has it when the layout is
      // built.
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      super.onCreate(savedInstanceState);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // After cancel no further ticks are posted, and this Timer cannot be scheduled again.
      this.timer.cancel();
   }
}
