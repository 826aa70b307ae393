/*
 * Settings page with links to the privacy and user agreement pages, feedback, an ICP record line
 * and a switch for personalized recommendations held by AdSdkManager. The switch icon follows
 * AdSdkManager's flag: initView sets it from the flag, and each tap flips both together.
 */
package com.pelnemex.sfour.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelnemex.sfour.activity.FeedbackActivity;
import com.pelnemex.sfour.activity.PrivacyActivity;
import com.pelnemex.sfour.ad.AdFragment;
import com.pelnemex.sfour.ad.AdSdkManager;
import com.quavoto.countdown.R;

public class SettingFragment extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    /**
     * The record line is shown only when this text is not empty.
     */
    private String providerText = "粤ICP备00000000号-1";

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.tv_provider)
    TextView tvProvider;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        // The switch is shown only for two channel values read from R.string.channel; other builds
        // hide it, though its icon is still set.
        qib_user_notice.setImageResource(AdSdkManager.isPersonalizedEnabled() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);
        if ("xiaomi".equals(getString(R.string.channel)) || "baidu".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
        //展示Icp备案
        if (TextUtils.isEmpty(providerText)) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setVisibility(View.VISIBLE);
            tvProvider.setText(providerText);
        }
        showFeedAd(flFeed);
    }

    @OnClick({R.id.qib_private, R.id.qib_user, R.id.qib_advice, R.id.qib_user_notice})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_private:
                // The second argument picks the page: 0 for the privacy row, 1 for the user row.
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.qib_user:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.qib_advice:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.qib_user_notice:
                // Reads the current flag, then writes the opposite value and the matching icon, so
                // one tap turns it off when it is on and on when it is off.
                if (AdSdkManager.isPersonalizedEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkManager.setPersonalizedEnabled(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkManager.setPersonalizedEnabled(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

}
