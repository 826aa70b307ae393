/*
 * Gives subclass activities one startup order: bar styling, the slide-in animation, onPreCreate,
 * layout inflation by id, ButterKnife binding, then init. Subclasses supply getLayoutId and init.
 * They may override isImmersiveBar, onPreCreate, handleActivityResult and onSystemPermissionBack.
 * Results with request code 1025 go to onSystemPermissionBack, and all other results go to
 * handleActivityResult. On destroy it unregisters from the default EventBus if registered and
 * cancels any dialogs it still holds.
 */
package com.quavoto.countdown.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.quavoto.countdown.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Description activity基类
 */
public abstract class BaseActivity extends QMUIActivity {

    protected BaseActivity activity;
    protected Context context;

    private QMUITipDialog dialog;
    private QMUITipDialog tipDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Bar styling is applied before setContentView, so subclasses choose it by overriding
        // isImmersiveBar.
        super.onCreate(savedInstanceState);
        //状态栏和底部栏沉浸式
        if (isImmersiveBar()) {
            // true, the default, makes the status bar translucent. false keeps it opaque and sets
            // light-mode status bar icons.
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }

        this.context = this;
        this.activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // onPreCreate runs before setContentView, so work that must come before inflation goes
        // there. ButterKnife.bind must follow setContentView so the views exist, and init runs
        // after binding so bound fields are ready.
        onPreCreate();
        setContentView(getLayoutId());
        //绑定
        ButterKnife.bind(this);
        init();
    }

    protected boolean isImmersiveBar() {
        return true;
    }

    /**
     * 预处理
     */
    protected void onPreCreate() {

    }


    protected abstract int getLayoutId();

    protected abstract void init();

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            //从系统权限页面返回
            onSystemPermissionBack();
        } else {
            // Only results with a request code other than 1025 reach this hook.
            handleActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }


    /**
     * Each call builds and shows a new dialog and keeps only that one in the field, so
     * dismissDialog and onDestroy act on the latest.
     */
    protected void showLoadingDialog(String msg) {
        dialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(1);
        builder.setTipWord(msg);
        dialog = builder.create();
        dialog.show();
    }

    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish so it applies to this closing transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }


    @Override
    protected void onDestroy() {
        // A subclass may or may not have registered with EventBus, so registration is checked
        // before unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Both dialogs are cancelled and their references cleared, so nothing is held after
        // destroy.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }


}
