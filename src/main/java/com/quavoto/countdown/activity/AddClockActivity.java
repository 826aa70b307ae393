/*
 * Screen for adding one alarm. The user picks a time on a 24-hour picker, daily or once-only
 * repeat, and vibration. The save button writes one switched-on row into the clocks table of
 * Items.db and closes the database. It then posts an AddclockEvent on the default EventBus, shows
 * a toast and finishes the screen.
 */
package com.quavoto.countdown.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;
import com.quavoto.countdown.ads.AdBaseActivity;
import com.quavoto.countdown.view.clock.AddclockEvent;
import com.quavoto.countdown.view.clock.MyDatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 添加闹钟：选择时间、重复方式和是否振动，保存到clocks表后发出AddclockEvent
 */
public class AddClockActivity extends AdBaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private TimePicker timePicker;
    private RadioButton rbEveryday;
    private CheckBox cbVibrate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_clock;
    }

    @Override
    protected void init() {
        topbar.setTitle("添加闹钟");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        timePicker = findViewById(R.id.timePicker);
        rbEveryday = findViewById(R.id.rbEveryday);
        cbVibrate = findViewById(R.id.cbVibrate);
        timePicker.setIs24HourView(true);
        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(v -> saveClock());
        maybeShowAds(bannerView);
    }

    /**
     * 时间按"H:mm"保存（如"7:05"），与默认闹钟一致
     */
    private void saveClock() {
        ContentValues values = new ContentValues();
        // The hour is unpadded and the minute is padded to two digits, so hour 6 and minute 5 give
        // "6:05", the form ClockService splits on the colon.
        values.put("time", timePicker.getCurrentHour() + ":" + String.format(Locale.CHINA, "%02d", timePicker.getCurrentMinute()));
        values.put("create_time", System.currentTimeMillis() + "");
        // Any state other than the everyday button checked stores once-only, which ClockService
        // switches off after it rings.
        values.put("repeat", rbEveryday.isChecked() ? "每天" : "仅一次");
        values.put("isSwitchOn", 1);
        values.put("ifVibrate", cbVibrate.isChecked() ? "是" : "否");
        // Opens a new connection for each save, closed right after the insert and before the event
        // goes out.
        SQLiteDatabase database = new MyDatabaseHelper(this, "Items.db", null, 1).getWritableDatabase();
        database.insert("clocks", null, values);
        database.close();
        EventBus.getDefault().post(new AddclockEvent());
        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
