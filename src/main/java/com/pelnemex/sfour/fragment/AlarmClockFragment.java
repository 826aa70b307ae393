/*
 * Shows the alarm list read from the clocks table of a local SQLite database, a live HH:mm:ss
 * clock and a line for the earliest enabled alarm, and keeps ClockService in step with the table.
 * initView opens the database, loads the rows into clockList, hands that same list to ClockAdapter
 * and wires taps and long presses to a delete dialog. Each change (delete, an AddclockEvent,
 * resume) runs loadClocks and then notifyDataSetChanged. After a delete, an event or setup,
 * ClockService is stopped and started again. The add button plays an ad first, and onAdFinished
 * then checks the floating window permission before opening the add screen.
 */
package com.pelnemex.sfour.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelnemex.sfour.activity.AddClockActivity;
import com.pelnemex.sfour.ad.AdFragment;
import com.pelnemex.sfour.adapter.ClockAdapter;
import com.pelnemex.sfour.view.CustomListView;
import com.pelnemex.sfour.view.clock.AddclockEvent;
import com.pelnemex.sfour.view.clock.CalTime;
import com.pelnemex.sfour.view.clock.ClockBean;
import com.pelnemex.sfour.view.clock.ClockService;
import com.pelnemex.sfour.view.clock.CommomDialog;
import com.pelnemex.sfour.view.clock.MyDatabaseHelper;
import com.pelnemex.sfour.view.clock.ServiceUtil;
import com.pelnemex.sfour.view.clock.suspension.SuspendedUtils;
import com.pelnemex.sfour.view.clock.suspension.SuspendwindowService;
import com.quavoto.countdown.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmClockFragment extends AdFragment {
    @BindView(R.id.clockItmesList)
    CustomListView clockItmesList;
    @BindView(R.id.tvtime)
    TextView tvtime;
    @BindView(R.id.tvclock)
    TextView tvclock;
    @BindView(R.id.topBar)
    QMUITopBarLayout topbar;
    @BindView(R.id.fl_feed)
    FrameLayout fl_feed;
    /**
     * Runs the clock-label task every 100 ms on its own thread; it is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    // Earliest enabled alarm; an hour of 24 means no alarm was found
    private int minute = 0;
    /**
     * hour starts at 24 as a sentinel: any real hour from 0 to 23 is smaller, so the first enabled
     * alarm always replaces it. loadClocks resets the pair before each scan.
     */
    private int hour = 24;
    private ClockAdapter adapter;
    private List<ClockBean> items = new ArrayList<>();
    private List<ClockBean> clodata0 = new ArrayList<>();
    /**
     * Shared with ClockAdapter by reference, so it is only cleared and refilled, never replaced; a
     * new list object would leave the adapter showing the old rows.
     */
    private List<ClockBean> clockList = new ArrayList<>();
    /**
     * 24-hour pattern for tvtime, e.g. 14:05:09.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");


    private MyDatabaseHelper dbHelper;
    /**
     * Opened in initView and closed in onDestroy; every query, insert and delete in this fragment
     * goes through this one writable handle.
     */
    private SQLiteDatabase database;

    /**
     * Set to 1 when the add button starts an ad; any other value means onAdFinished opens nothing.
     */
    private int pendingAction = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clock;
    }


    /**
     * Deletes by the row id, not by list position, then reloads so that clockList and the tvclock
     * line match the table. It returns 1 after that, and the delete dialog shows its success toast
     * on that value.
     */
    private int deleteClock(ClockBean clockBean) {
        database.delete("clocks", "id=?", new String[]{clockBean.getId() + ""});
        loadClocks();
        adapter.notifyDataSetChanged();
        return 1;
    }


    //初始化两个闹钟，仅第一次运行调用
    private void insertDefaultClocks() {
        // Both rows are enabled; time is stored as unpadded H:mm text, which loadClocks splits on
        // the colon.
        ContentValues values = new ContentValues();
        values.put("time", "7:30");
        values.put("create_time", System.currentTimeMillis() + "");
        values.put("repeat", "每天");
        values.put("isSwitchOn", 1);
        values.put("ifVibrate", "是");
        database.insert("clocks", null, values);

        ContentValues values1 = new ContentValues();
        values1.put("time", "8:30");
        values1.put("create_time", System.currentTimeMillis() + "");
        values1.put("repeat", "仅一次");
        values1.put("isSwitchOn", 1);
        values1.put("ifVibrate", "否");
        database.insert("clocks", null, values1);
    }


    /**
     * Reads every row of clocks into clockList, then finds the earliest enabled time by hour and
     * then by minute. Example: enabled 8:30 and 7:30 plus a switched-off 6:00 give hour 7 and
     * minute 30, because the off row is skipped. Callers must call notifyDataSetChanged afterwards
     * for the list to redraw.
     */
    private void loadClocks() {
        // Clearing first keeps rows from an earlier load from appearing twice.
        clockList.clear();
        hour = 24;
        minute = 0;
        Cursor cursor = database.query("clocks", null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ClockBean clockBean = new ClockBean(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("repeat")),
                    cursor.getInt(cursor.getColumnIndex("isSwitchOn")),
                    cursor.getString(cursor.getColumnIndex("ifVibrate")),
                    cursor.getString(cursor.getColumnIndex("create_time")));
            Log.i("8989", "initDatabase: " + clockBean.toString());
            clockList.add(clockBean);
            Log.i("ClockActivity", clockList.toString());
        }
        cursor.close();
        for (ClockBean clockBean : clockList) {
            // A time without a colon, or with parts that are not digits, throws here, since
            // split(":")[1] and parseInt take the text as it is.
            int h = Integer.parseInt(clockBean.getTime().split(":")[0]);
            int m = Integer.parseInt(clockBean.getTime().split(":")[1]);

            if (clockBean.getIsSwitchOn() == 1) {
                if (h < hour || (h == hour && m < minute)) {
                    hour = h;
                    minute = m;
                }
            }
        }
        // Still 24 only if no enabled alarm was seen in this load.
        if(hour==24) {
            tvclock.setText("暂无闹钟");
        }
        else{
            // CalTime turns the earliest hour and minute into the label text.
            tvclock.setText(new CalTime().cal(hour, minute));
        }
    }

    /**
     * Stopping before starting gives the service a new start intent with the flag extra after the
     * list has changed.
     */
    private void refreshAndRestartService() {
        loadClocks();
        adapter.notifyDataSetChanged();
        activity.stopService(new Intent(context, ClockService.class));
        activity.startService(new Intent(context, ClockService.class).putExtra("flag", "AlarmClockFrament"));
    }


    //点击添加闹钟画面跳转
    private void onAddClick(View view) {
        pendingAction = 1;
        showAd();
    }


    /**
     * Called through EventBus when an alarm is added. It reloads the list and restarts
     * ClockService the same way refreshAndRestartService does, but with the flag ClockActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void addclock(AddclockEvent event) {
        loadClocks();
        adapter.notifyDataSetChanged();

        activity.stopService(new Intent(activity, ClockService.class));
        activity.startService(new Intent(activity, ClockService.class).putExtra("flag", "ClockActivity"));
    }

    @Override
    protected void initView() {
        showFeedAd(fl_feed);
        topbar.setTitle("闹钟").setTextColor(Color.WHITE);
        topbar.addRightImageButton(R.mipmap.a_btn_add, R.id.top_bar_right_image).setOnClickListener(this::onAddClick);


        // TimerTask runs on the timer's thread, so the label is set through runOnUiThread; the
        // null check covers a tick that arrives while tvtime is not bound.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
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

        // There is no initial delay and the period is 100 ms, so the shown second changes at most
        // about 100 ms after the real one.
        timer.schedule(timerTask, 0, 100);
        // Starts ClockService here only when ServiceUtil does not report a running service under
        // the given name.
        if (!ServiceUtil.isRunning(context, "com.kqjl.attendance.hseven.service.ClockService")) {
            activity.startService(new Intent(context, ClockService.class).putExtra("flag", "AlarmClockFrament"));
        }
        // The database must be open before the loadClocks call below, which queries it.
        dbHelper = new MyDatabaseHelper(context, "Items.db", null, 1);
        database = dbHelper.getWritableDatabase();

        loadClocks();


        // The adapter is created after the first load and holds clockList itself.
        adapter = new ClockAdapter(context, clockList);
        clockItmesList.setAdapter(adapter);


        clockItmesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The first two rows are treated as the defaults and cannot be deleted by long
                // press or plain tap; true consumes the press so it does not go on as a plain click.
                if (position == 0 || position == 1) {
                    Toast.makeText(activity, "默认闹钟不能删除", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // This listener dismisses the dialog only on confirm; position is final, so the
                // delete acts on the row that was pressed.
                final CommomDialog dialog = new CommomDialog(context, R.style.CustomDialog, "您确定删除吗", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            if (deleteClock(clockList.get(position)) == 1)
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                }).setTitleText("提示");
                dialog.show();
                return true;
            }
        });


        // A plain tap asks to delete the same way, through the long-press listener above with its
        // guard for the two default rows.
        clockItmesList.setOnItemClickListener((parent, view, position, id) ->
                clockItmesList.getOnItemLongClickListener().onItemLongClick(parent, view, position, id));

        activity.startService(new Intent(activity, SuspendwindowService.class));

        // Loads again, refreshes the adapter and restarts ClockService with the flag
        // AlarmClockFrament.
        refreshAndRestartService();
        // Seeds the two default rows only when the table came back empty; they reach the list on
        // the next load, such as the one in onResume.
        if(clockList.isEmpty())insertDefaultClocks();
    }

    @Override
    protected void onAdFinished() {
        // Posted to the list view's queue, so the permission check and the activity start run on
        // the UI thread once the current work is done.
        clockItmesList.post(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void run() {
                if (pendingAction == 1) {
                    // The callback passed to the permission check opens AddClockActivity; it
                    // returns null because Function0 is typed to Unit.
                    SuspendedUtils.INSTANCE.checkSuspendedWindowPermission(
                            requireActivity(),
                            new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    Intent intent = new Intent(context, AddClockActivity.class);
                                    startActivity(intent);
                                    return null;
                                }
                            }
                    );
                }
                // Reset whatever the action was, so only an ad started by the add button opens the
                // add screen.
                pendingAction = -1;
            }
        });
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the 100 ms task so it no longer posts to the activity; the database handle is
        // closed right after it.
        timer.cancel();
        database.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, which picks up rows added since the last load, such as the
        // defaults seeded at the end of initView.
        loadClocks();
        adapter.notifyDataSetChanged();

    }

}
