/*
 * Confirmation dialog with a content text, an optional title, and cancel and submit buttons that
 * both report to one OnCloseListener. Cancel calls the listener with false and then dismisses;
 * submit only calls it with true and leaves the dialog open. Taps outside the window do nothing.
 */
package com.quavoto.countdown.view.clock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavoto.countdown.R;

/**
 * 通用确认对话框：标题、内容、取消和确定按钮
 */
public class CommomDialog extends Dialog {

    private TextView titleTxt;
    private TextView contentTxt;
    private TextView cancelTxt;
    private TextView submitTxt;

    private String title;
    private String content;
    private OnCloseListener listener;

    public interface OnCloseListener {
        /**
         * @param confirm true为点击确定；点击确定时由监听者关闭对话框
         */
        void onClick(Dialog dialog, boolean confirm);
    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Must come before the dialog is first shown, since onCreate reads the title only once;
     * returns this for chaining.
     */
    public CommomDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        setCanceledOnTouchOutside(false);
        titleTxt = findViewById(R.id.title);
        contentTxt = findViewById(R.id.content);
        cancelTxt = findViewById(R.id.cancel);
        submitTxt = findViewById(R.id.submit);

        contentTxt.setText(content);
        // With no title set, the layout's own title text stays.
        if (title != null) {
            titleTxt.setText(title);
        }
        cancelTxt.setOnClickListener(v -> onCancelClick(v));
        submitTxt.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onClick(this, false);
        }
        // Dismisses even when no listener is set.
        dismiss();
    }

    private void onSubmitClick(View view) {
        if (listener != null) {
            listener.onClick(this, true);
        }
    }
}
