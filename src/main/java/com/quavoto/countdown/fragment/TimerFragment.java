/*
 * Runs a countdown screen: a wheel picker sets hours, minutes and seconds, the start button
 * toggles a CountDownTimer that rewrites the display every second, and reset cancels it. Clicks
 * never act directly. onClick stores the view id in pendingClickId and shows an interstitial ad,
 * and the action runs only once onAdDismissed posts handlePendingClick. The picker, the timer
 * callbacks and the click handler share countdownMillis, running and countDownTimer.
 */
package com.quavoto.countdown.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gzuliyujiang.wheelpicker.TimePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnTimePickedListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;
import com.quavoto.countdown.ads.AdBaseFragment;

import java.util.Locale;

public class TimerFragment extends AdBaseFragment {

    @BindView(R.id.showtime)
    TextView showtime;

    @BindView(R.id.settime)
    TextView setTime;

    @BindView(R.id.reset)
    QMUIAlphaTextView reset;

    @BindView(R.id.start)
    QMUIAlphaTextView start;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    private CountDownTimer countDownTimer;
    /**
     * Duration in milliseconds that every new timer starts from, not the time remaining, so a stop
     * followed by a start begins again from the full value.
     */
    private int countdownMillis;
    private TimePicker timePicker;
    private String timeText;
    private boolean running;
    private int hour = 0, minute = 10, second = 0;

    /**
     * Id of the last clicked button that is waiting for the ad to close; -1 means nothing is
     * pending.
     */
    private int pendingClickId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timer;
    }

    private void initTimePicker() {
        timePicker.setOnTimePickedListener(new OnTimePickedListener() {
            @Override
            public void onTimePicked(int h, int m, int s) {
                timeText = String.format(Locale.CHINA, "%02d : %02d : %02d", h, m, s);
                hour = h;
                minute = m;
                second = s;
                showtime.setText(timeText);
                setTime.setText(timeText);
                // Example: a pick of 1, 2, 3 gives (3600 + 120 + 3) * 1000 = 3,723,000 ms.
                countdownMillis = (hour * 3600 + minute * 60 + second) * 1000;
            }
        });
    }

    @Override
    protected void initView() {
        loadNativeAd(flFeed);
        topBar.setTitle("倒计时").setTextColor(Color.WHITE);

        timePicker = new TimePicker(requireActivity());
        timePicker.getWheelLayout().setTimeMode(1);
        String text = String.format(Locale.CHINA, "%02d : %02d : %02d", hour, minute, second);
        setTime.setText(text);
        showtime.setText(text);
        // Matches the default fields of 0, 10 and 0: 10 * 60 * 1000 = 600,000 ms, so start works
        // before any pick.
        countdownMillis = 10 * 60 * 1000;
        initTimePicker();
    }

    @Override
    protected void onAdDismissed() {
        super.onAdDismissed();
        // Posting defers the pending action until after this dismissal callback has returned.
        flFeed.post(this::handlePendingClick);
    }

    // 广告关闭后执行之前记录的点击
    private void handlePendingClick() {
        if (pendingClickId == -1) return;

        switch (pendingClickId) {
            case R.id.qib_set:
                timePicker.show();
                break;
            case R.id.start:
                if (!running) {
                    start.setText("停止");
                    countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Splits the remaining time, for example 3,723,000 ms gives 3723 s, so
                            // 3 s, 62 min in total, 2 min and 1 h.
                            long totalSeconds = millisUntilFinished / 1000;
                            long sec = totalSeconds % 60;
                            long totalMinutes = totalSeconds / 60;
                            long min = totalMinutes % 60;
                            long h = totalMinutes / 60;

                            String time = String.format(Locale.CHINA, "%02d : %02d : %02d", h, min, sec);
                            showtime.setText(time);
                        }

                        @Override
                        public void onFinish() {
                            start.setText("开始");
                            running = false;
                        }
                    }.start();
                    running = true;
                } else {
                    start.setText("开始");
                    countDownTimer.cancel();
                    running = false;
                }
                break;
            case R.id.reset:
                // countdownMillis keeps its picked value, so a later start runs the full picked
                // duration again.
                showtime.setText("00:00:00");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    start.setText("开始");
                    running = false;
                }
                break;
        }

        // Cleared after every branch so a later ad close without a new click runs nothing.
        pendingClickId = -1;
    }



    @OnClick({R.id.reset, R.id.start, R.id.qib_set})
    public void onClick(View v) {
        // Only records the click; the ad's dismissal triggers the real action.
        pendingClickId = v.getId();
        showInterstitialAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks from writing to the views after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
