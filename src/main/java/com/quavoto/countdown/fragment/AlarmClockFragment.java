/*
 * Shows a live clock, the alarms stored in the "clocks" table of Items.db and a label for the next
 * enabled alarm, and restarts ClockService whenever the alarms change. initView opens the database
 * first, then builds the adapter over clockBeans, a list that loadClocks clears and refills in
 * place so the adapter keeps the same object. Adding goes from the top-bar button to an
 * interstitial ad, then an overlay permission check, then AddClockActivity. Deleting goes through
 * a confirm dialog and blocks the first two positions. An AddclockEvent and each onResume reload
 * the rows.
 */
package com.quavoto.countdown.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;
import com.quavoto.countdown.activity.AddClockActivity;
import com.quavoto.countdown.ads.AdBaseFragment;
import com.quavoto.countdown.adapter.ClockAdapter;
import com.quavoto.countdown.view.CustomListView;
import com.quavoto.countdown.view.clock.AddclockEvent;
import com.quavoto.countdown.view.clock.CalTime;
import com.quavoto.countdown.view.clock.ClockBean;
import com.quavoto.countdown.view.clock.ClockService;
import com.quavoto.countdown.view.clock.CommomDialog;
import com.quavoto.countdown.view.clock.MyDatabaseHelper;
import com.quavoto.countdown.view.clock.ServiceUtil;
import com.quavoto.countdown.view.clock.suspension.SuspendedUtils;
import com.quavoto.countdown.view.clock.suspension.SuspendwindowService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmClockFragment extends AdBaseFragment {
    private MyDatabaseHelper dbHelper;                                                      //SQL建表
    private SQLiteDatabase database;                                                        //SQL数据库
    /**
     * Shared by reference with ClockAdapter; it is cleared and refilled, never replaced, so
     * notifyDataSetChanged shows the new rows.
     */
    private List<ClockBean> clockBeans = new ArrayList<>();

    @BindView(R.id.clockItmesList)
    CustomListView clockItmesList;                                                                 //自定义列表
    private ClockAdapter clockAdapter;                                                  //闹钟列表适配器

    @BindView(R.id.tvtime)
    TextView tvtime;
    @BindView(R.id.tvclock)
    TextView tvclock;
    @BindView(R.id.topBar)
    QMUITopBarLayout topbar;



    /**
     * Drives the clock text; it is cancelled in onDestroy, after which it cannot be scheduled
     * again.
     */
    private Timer timer = new Timer();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");         //设置时间显示格式
    private int nextMinute=0;                                          //最近闹钟的分钟
    private int nextHour=24;                                          //最近闹钟的小时，24表示没有闹钟

    @BindView(R.id.fl_feed)
    FrameLayout fl_feed;

    /**
     * Opens the database and loads rows the same way as loadClocks; it has to run before any other
     * method that uses database, which stays null until here.
     */
    private void initDatabase() {
        //建立数据库
        dbHelper = new MyDatabaseHelper(context, "Items.db", null, 1);
        database = dbHelper.getWritableDatabase();

        clockBeans.clear();
        nextHour = 24;
        nextMinute = 0;
        //查询并读取数据库
        Cursor cursor = database.query("clocks", null,
                null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            ClockBean clockBean = ClockBean.from(cursor);
            Log.i("8989", "initDatabase: "+clockBean.toString());
            clockBeans.add(clockBean);
            Log.i("ClockActivity", clockBeans.toString());
        }
        cursor.close();
        for (ClockBean clockBean : clockBeans) {
            // Times are stored as hour and minute split by ':', e.g. "7:30" gives h=7, m=30; a
            // time without ':' or with a non-number part throws here.
            int h = Integer.parseInt(clockBean.getTime().split(":")[0]);
            int m = Integer.parseInt(clockBean.getTime().split(":")[1]);
            if(clockBean.getIsSwitchOn()==1){
                // Keeps the enabled alarm that comes next from now, e.g. at 8:00 the alarms 7:30
                // and 8:30 give 8:30.
                if (nextHour==24||CalTime.minutesUntil(h,m)<CalTime.minutesUntil(nextHour,nextMinute)){
                    nextHour = h;
                    nextMinute =m;
                }
            }

        }
       // nextHour keeps its marker value 24 only when no enabled alarm was seen, which chooses the
       // placeholder text.
       if (nextHour!=24){
           tvclock.setText(new CalTime().cal(nextHour,nextMinute));
       }else {
           tvclock.setText("暂无闹钟");
       }

    }
    /**
     * Remembers what waits for the interstitial to close: 1 opens the add screen and -1 means
     * nothing; onAdDismissed resets it to -1 after each dismissal.
     */
    private int pendingAddAction = -1;

    /**
     * Seeds two switched-on alarms: 7:30 daily with vibration and 8:30 once without. It does not
     * reload clockBeans, so the rows show on the next loadClocks, such as the one in onResume.
     */
    private void insertDefaultClocks() {
        ContentValues values0 = new ContentValues();
        values0.put("time", "7:30");
        values0.put("create_time", System.currentTimeMillis() + "");
        values0.put("repeat", "每天");
        values0.put("isSwitchOn", 1);
        values0.put("ifVibrate", "是");
        database.insert("clocks", null, values0);//向数据库存数据

        ContentValues values1 = new ContentValues();
        values1.put("time", "8:30");
        values1.put("create_time", System.currentTimeMillis() + "");
        values1.put("repeat", "仅一次");
        values1.put("isSwitchOn", 1);
        values1.put("ifVibrate", "否");
        database.insert("clocks", null, values1);//向数据库存数据
    }
    /**
     * Reloads the rows and the label, then stops and starts ClockService so the service starts
     * over after the rows change; the "flag" extra names this fragment as the starter.
     */
    private void refreshAndRestartService() {
        loadClocks();
        clockAdapter.notifyDataSetChanged();
        activity.stopService(new Intent(context, ClockService.class));
        activity.startService(new Intent(context, ClockService.class).putExtra("flag", "AlarmClockFrament"));
    }
    private void onAddClick(View view) {
        // Navigation waits for the ad: this only records the request, and onAdDismissed acts on
        // it.
        pendingAddAction = 1;
        showInterstitialAd();
    }

    @Override
    protected void onAdDismissed() {
        // Posted to the list view's queue so the permission check and navigation run on the main
        // thread after the dismissal callback returns.
        clockItmesList.post(new Runnable() {
            @Override
            public void run() {
                if (pendingAddAction == 1) {

                    // AddClockActivity opens only from the callback that SuspendedUtils invokes;
                    // returning null fills the Kotlin Unit return type.
                    SuspendedUtils.INSTANCE.checkSuspendedWindowPermission(requireActivity(), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            Intent intent = new Intent(context, AddClockActivity.class);
                            startActivity(intent);
                            return null;
                        }
                    });
                }
                pendingAddAction = -1;
            }
        });
    }

    private int deleteClock(ClockBean clockBean) {
        // Deletes by the row id, then reloads so the list and label drop the alarm; it always
        // returns 1, so the caller's success toast shows after every confirmed delete.
        database.delete("clocks", "id=?", new String[]{clockBean.getId()+""});
        loadClocks();
        clockAdapter.notifyDataSetChanged();
        return 1;

    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clock;
    }

    @Override
    protected void initView() {
        loadNativeAd(fl_feed);
        topbar.setTitle("闹钟").setTextColor(Color.WHITE);
        topbar.addRightImageButton(R.mipmap.a_btn_add,R.id.top_bar_right_image).setOnClickListener(v -> onAddClick(v));
        // Runs on the timer thread, so the text update is handed to the UI thread; the null check
        // covers a tick when tvtime is not bound.
        TimerTask timeTask = new TimerTask() {
            @Override
            public void run() {
                //更新时间的runOnUiThread方法
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvtime != null) {
                            tvtime.setText(TimeUtils.millis2String(System.currentTimeMillis(), timeFormat));
                        }
                    }
                });
                Log.i("8989", "run: ");


            }
        };
        // The first tick runs at once, then one every 100 ms; with the HH:mm:ss format about ten
        // ticks write the same second, keeping the display under 0.1 s behind.
        timer.schedule(timeTask, 0, 100);
        //鉴定一下服务还在不在，不在了就重启服务。
        if (!ServiceUtil.isRunning(context, ClockService.class.getName())) {
            activity.startService(new Intent(context, ClockService.class).putExtra("flag", "AlarmClockFrament"));
        }
        // Must come before the adapter is built and before refreshAndRestartService, since both
        // use the list or the database set here.
        initDatabase();

        clockAdapter = new ClockAdapter(context, clockBeans);

        clockItmesList.setAdapter(clockAdapter);

        //设置长按监听事件：弹出删除项对话框，点击删除按钮
        clockItmesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                // The first two list positions are treated as the default alarms and are never
                // deleted, by long press or by the plain click below.
                if (position == 0 || position == 1) {
                    Toast.makeText(activity, "默认闹钟不能删除", Toast.LENGTH_SHORT).show();
                } else {
                    //将数据库中对应项删除
                    CommomDialog commomDialog = new CommomDialog(context, R.style.CustomDialog, "您确定删除吗", new CommomDialog.OnCloseListener() {

                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                            if (deleteClock(clockBeans.get(position))==1) {
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    }
                    });
                    commomDialog.setTitleText("提示").show();
                    return true;
                }
                // Consumed too, so releasing the press does not go on to the click listener's
                // delete dialog.
                return true;
            }
        });
        // A plain click offers the same deletion, through the long-press listener above with its
        // guard for the first two positions.
        clockItmesList.setOnItemClickListener((parent, view, position, id) ->
                clockItmesList.getOnItemLongClickListener().onItemLongClick(parent, view, position, id));
        // 这是自动开启服务的操作
        activity.startService(new Intent(activity, SuspendwindowService.class));
        // Reloads the rows initDatabase just read and restarts ClockService, even if the check
        // above has just started it.
        refreshAndRestartService();
        // Defaults are inserted only when the table was empty at this refresh.
        if (clockBeans.isEmpty()){
            insertDefaultClocks();
        }

    }
    /**
     * EventBus calls this on the main thread; it reloads the rows and restarts ClockService with
     * the flag "ClockActivity".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addclock(AddclockEvent addclockEvent) {
        loadClocks();
        clockAdapter.notifyDataSetChanged();
        activity.stopService(new Intent(activity, ClockService.class));
        activity.startService(new Intent(activity, ClockService.class).putExtra("flag", "ClockActivity"));

    }

    /**
     * Rereads every row into clockBeans and recomputes the next enabled alarm and its label;
     * database must already be open from initDatabase.
     */
    private void loadClocks() {
        clockBeans.clear();
        nextHour = 24;
        nextMinute = 0;
        //查询并读取数据库
        Cursor cursor = database.query("clocks", null,
                null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            ClockBean clockBean = ClockBean.from(cursor);
            Log.i("8989", "initDatabase: "+clockBean.toString());
            clockBeans.add(clockBean);
            Log.i("ClockActivity", clockBeans.toString());
        }
        cursor.close();
        for (ClockBean clockBean : clockBeans) {
            int h = Integer.parseInt(clockBean.getTime().split(":")[0]);
            int m = Integer.parseInt(clockBean.getTime().split(":")[1]);
            if(clockBean.getIsSwitchOn()==1){
                if (nextHour==24||CalTime.minutesUntil(h,m)<CalTime.minutesUntil(nextHour,nextMinute)){
                    nextHour = h;
                   nextMinute =m;
                }
            }

        }
       if (nextHour!=24){
           tvclock.setText(new CalTime().cal(nextHour,nextMinute));
       }else {
           tvclock.setText("暂无闹钟");
       }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the clock ticks so the task no longer posts to the activity.
        timer.cancel();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, picking up rows written while the fragment was not in front.
        loadClocks();
        clockAdapter.notifyDataSetChanged();
    }
}
