/*
 * Runs a countdown screen: a wheel picker sets hours, minutes and seconds, and a start/stop button
 * runs an Android CountDownTimer that rewrites the display each second. Clicks are not acted on
 * directly. onClick stores the view id and calls showAd, and dispatchPendingClick performs the
 * stored action the next time onFragmentShow runs. The picked duration is kept in hour, minute,
 * second and countdownMillis. running and countDownTimer track the active timer so that start can
 * toggle it and reset or onDestroy can cancel it.
 */
package com.pelnemex.sfour.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gzuliyujiang.wheelpicker.TimePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnTimePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelnemex.sfour.ad.AdFragment;
import com.quavoto.countdown.R;

import java.util.Locale;

/**
 * 倒计时
 */
public class TimerFragment extends AdFragment {
    private TimePicker timePicker;
    private CountDownTimer countDownTimer;
    /**
     * Duration in milliseconds that each start counts down from; initViews sets it to ten minutes
     * and every pick replaces it.
     */
    private int countdownMillis;
    private String timeText;

    private int hour = 0;
    private int minute = 10;
    private int second = 0;
    /**
     * True from a start click until stop, reset or onFinish; it decides whether the start button
     * creates a timer or cancels the current one.
     */
    private boolean running;
    /**
     * Id of a clicked view still waiting for dispatchPendingClick, or -1 when nothing is pending.
     */
    private int pendingViewId = -1;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.showtime)
    TextView showtime;
    @BindView(R.id.settime)
    TextView setTime;
    @BindView(R.id.start)
    QMUIAlphaTextView start;
    @BindView(R.id.reset)
    QMUIAlphaTextView reset;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timer;
    }

    @Override
    protected void initViews() {
        showFeedAd(flFeed);
        topBar.setTitle("倒计时").setTextColor(Color.WHITE);
        timePicker = new TimePicker(requireActivity());
        timePicker.getWheelLayout().setTimeMode(1);
        new TimeWheelLayout(requireActivity());
        // The defaults 0, 10 and 0 give "00 : 10 : 00", which matches the 600000 ms assigned
        // below.
        String initTime = String.format(Locale.CHINA, "%02d : %02d : %02d", hour, minute, second);
        setTime.setText(initTime);
        showtime.setText(initTime);
        countdownMillis = 10 * 60 * 1000;
        initTimePicker();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Posting to the view's queue runs the stored action after the current main-thread
        // message, not inside onFragmentShow itself.
        flFeed.post(this::dispatchPendingClick);
    }

    @OnClick({R.id.reset, R.id.start, R.id.qib_set})
    public void onClick(View view) {
        // Only the latest click is kept; a second click before dispatch replaces the earlier id.
        pendingViewId = view.getId();
        showAd();
    }

    private void initTimePicker() {
        timePicker.setOnTimePickedListener(new OnTimePickedListener() {
            @Override
            public void onTimePicked(int hh, int mm, int ss) {
                timeText = String.format(Locale.CHINA, "%02d : %02d : %02d", hh, mm, ss);
                hour = hh;
                minute = mm;
                second = ss;
                showtime.setText(timeText);
                setTime.setText(timeText);
                // Example: picking 1, 30, 15 gives (3600 + 1800 + 15) * 1000 = 5415000 ms.
                countdownMillis = ((hour * 3600) + (minute * 60) + second) * 1000;
            }
        });
    }

    private void dispatchPendingClick() {
        int pendingId = pendingViewId;
        // The id is cleared before acting so that a later onFragmentShow does not repeat the same
        // action.
        pendingViewId = -1;
        if (pendingId == -1) {
            return;
        }
        if (pendingId == R.id.qib_set) {
            timePicker.show();
            return;
        }
        if (pendingId == R.id.start) {
            if (!running) {
                start.setText("停止");
                // Each start builds a new timer from countdownMillis, so stopping and starting
                // again restarts the full picked duration instead of resuming. Ticks arrive every
                // 1000 ms.
                countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: 3723500 ms is 3723 s, which gives 1 hour, 62 % 60 = 2 minutes
                        // and 3 seconds, shown as "01 : 02 : 03".
                        long hour = (millisUntilFinished / 1000) / 60 / 60;
                        long minute = (millisUntilFinished / 1000) / 60 % 60;
                        long second = (millisUntilFinished / 1000) % 60;
                        String countText = String.format(Locale.CHINA, "%02d : %02d : %02d", hour, minute, second);
                        showtime.setText(countText);
                    }

                    @Override
                    public void onFinish() {
                        showtime.setText("00 : 00 : 00");
                        start.setText("开始");
                        // Clearing the flag lets the next start click create a fresh timer.
                        running = false;
                    }
                }.start();
                running = true;
            } else {
                start.setText("开始");
                // This branch runs only while running is true, which is set only after a timer was
                // created, so countDownTimer is non-null here.
                countDownTimer.cancel();
                running = false;
            }
            return;
        }
        if (pendingId == R.id.reset) {
            showtime.setText("00:00:00");
            // Before the first start there is no timer, so only the display text changes.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                start.setText("开始");
                running = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面销毁时停止倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
