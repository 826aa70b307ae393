/*
 * Builds the settings page: a native ad in the feed container, a toggle for personalised ads, and
 * links to two PrivacyActivity pages and to FeedbackActivity. The toggle icon is read from
 * AdSdkInitializer when the view is set up and updated by each click, so the setting and the icon
 * change together. Clicks come in through viewClick, which the binding class wires up.
 */
package com.quavoto.countdown.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;
import com.quavoto.countdown.activity.FeedbackActivity;
import com.quavoto.countdown.activity.PrivacyActivity;
import com.quavoto.countdown.ads.AdBaseFragment;
import com.quavoto.countdown.ads.AdSdkInitializer;

/**
 * description: 我的界面
 */
public class MineFragment extends AdBaseFragment {


    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.tv_provider)
    TextView tvProvider;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Shows open or closed to match AdSdkInitializer.isAdsOpen() at setup.
        qib_user_notice.setImageResource(AdSdkInitializer.isAdsOpen() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);
        loadNativeAd(flFeed);

    }

    @OnClick({R.id.qib_user_notice, R.id.tv_provider, R.id.qib_advice, R.id.qib_private, R.id.qib_user})
    public void viewClick(View view) {
        switch (view.getId()) {

            case R.id.qib_user_notice:

                // Flips the current setting: the icon, the value passed to setPersonalAdsEnabled
                // and the toast all follow the opposite of what isAdsOpen returned.
                if (AdSdkInitializer.isAdsOpen()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkInitializer.setPersonalAdsEnabled(false);
                    Toast.makeText(activity, "个性化广告已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkInitializer.setPersonalAdsEnabled(true);
                    Toast.makeText(activity, "个性化广告已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qib_private:
                // The two buttons share PrivacyActivity; the privacy button passes 0 and the user
                // button passes 1.
                PrivacyActivity.start(activity, 0);
                break;
            case R.id.qib_user:
                PrivacyActivity.start(activity, 1);
                break;

            case R.id.qib_advice:
                startActivity(new Intent(activity, FeedbackActivity.class));
                break;

        }
    }

}
