/*
 * Provides the fragment counterpart of the activity base. onCreateView inflates getLayoutId, binds
 * views with ButterKnife and calls initView. onViewCreated calls initData once per fragment
 * instance, guarded by isFirstVisible. Request code 1025 goes to onSystemPermissionBack, and on
 * destroy the fragment leaves EventBus and cancels held dialogs.
 */
package com.quavoto.countdown.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Description  fragment基类
 */
public abstract class BaseFragment extends QMUIFragment {

    protected FragmentActivity activity;
    protected Context context;

    private QMUITipDialog dialog;
    private QMUITipDialog tipDialog;

    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();
        // The layout is inflated without a parent, and the returned view is attached by the
        // caller.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        // initView runs after binding, so bound view fields are usable inside it.
        initView();
        return view;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // initData runs only on the first onViewCreated. If the view is rebuilt for the same
        // instance, only initView runs again.
        if (isFirstVisible) {
            initData();
            isFirstVisible = false;
        }

    }

    //是否第一次可见
    private boolean isFirstVisible = true;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Unlike the activity base, other request codes get no separate hook here.
        if (requestCode == 1025) {
            //从系统权限页面返回
            onSystemPermissionBack();
        }
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }


    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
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
