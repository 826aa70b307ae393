/*
 * Fragment counterpart of AdBaseActivity: it requests feed ads and full-screen ads through the
 * AdManager singleton and gets close events over the default EventBus between onCreate and
 * onDestroy. Before a full-screen ad it writes its class name into AdBaseActivity.adOwnerName.
 * When AdManager posts AdCloseEvent, only instances of that class run onAdDismissed.
 */
package com.quavoto.countdown.ads;

import android.os.Bundle;
import android.view.ViewGroup;

import com.quavoto.countdown.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdBaseFragment extends BaseFragment {
    private boolean adShowing = false; //是否正在展示广告对话框

    /**
     * 广告关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (this.getClass().getName().equals(AdBaseActivity.adOwnerName)) {
            AdBaseActivity.adOwnerName = null;
            this.onAdDismissed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adShowing) {
            adShowing = false;
        }
    }

    // 广告关闭后的回调
    protected void onAdDismissed() {}

    /**
     * 原生信息流广告展示
     */
    protected void loadNativeAd(ViewGroup container) {
        if (AdConfig.adMode == 0 || (AdConfig.isHuaweiChannel() && AdConfig.adMode == 4)) {
            return; // 广告模式为0，或华为渠道且模式为4时，不显示原生信息流广告
        }
        if (AdConfig.adFree) {
            return; // 已去除广告，不展示
        }
        AdManager manager = AdManager.getInstance();
        // requireActivity throws if the fragment is not attached, so these calls must run while it
        // is attached.
        manager.setActivity(requireActivity());
        manager.loadNativeAd(container);
    }

    /**
     * 全屏视频广告展示，关闭后回调onAdDismissed
     */
    protected void showInterstitialAd() {
        if (AdConfig.adFree) {
            // Either onAdDismissed runs here synchronously, or it waits for an AdCloseEvent
            // matching adOwnerName.
            this.onAdDismissed(); // 已去除广告，直接回调关闭
            return;
        }
        // Set before the request because showFullScreenAd may post AdCloseEvent synchronously when
        // it declines to show.
        AdBaseActivity.adOwnerName = this.getClass().getName();
        AdManager manager = AdManager.getInstance();
        manager.setActivity(requireActivity());
        manager.showFullScreenAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
