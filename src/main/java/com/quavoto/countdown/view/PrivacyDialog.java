/*
 * Shows a consent dialog on first use, with text linking to the user agreement and privacy policy
 * screens and two buttons. showPrivacy reads a "first" flag from the "LuckyPrivacy" preferences
 * and opens the dialog only while that flag is true. Accepting stores false, so later calls show
 * nothing, while rejecting leaves the flag alone. onCreate inflates the layout, binds views,
 * builds the message and attaches button handlers, and show() rebuilds the message each time. The
 * caller's listener gets the outcome before the dialog dismisses itself.
 */
package com.quavoto.countdown.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.quavoto.countdown.R;
import com.quavoto.countdown.activity.PrivacyActivity;

public class PrivacyDialog extends Dialog {

    private QMUIAlphaTextView noBtn, yesBtn;
    private TextView messageTv;

    /**
     * Both button handlers call the listener without a null check, so it must be non-null.
     */
    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }


    public interface OnClickBottomListener {
        /**
         * 点击yes按钮
         */
        void onYesClick();


        /**
         * 点击no按钮
         */
        void onNoClick();
    }

    public OnClickBottomListener onClickBottomListener;

    /**
     * Clears the "first" flag before notifying the listener, so showPrivacy returns false and
     * shows nothing on later calls.
     */
    private void acceptPrivacy(View v) {
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        onClickBottomListener.onYesClick();
        dismiss();
    }

    /**
     * Leaves the preference untouched, so showPrivacy will open the dialog again on its next call.
     */
    private void rejectPrivacy(View v) {
        onClickBottomListener.onNoClick();
        dismiss();
    }

    private void initEvent() {
        yesBtn.setOnClickListener(v -> acceptPrivacy(v));
        noBtn.setOnClickListener(v -> rejectPrivacy(v));

    }

    /**
     * Must run after setContentView, since the three findViewById lookups need the inflated
     * layout. The message and spans set here are replaced by refreshView, which onCreate calls
     * right after.
     */
    private void initView() {
        noBtn = findViewById(R.id.no);
        yesBtn = findViewById(R.id.yes);
        messageTv = findViewById(R.id.message);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan userAgreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };
        // Offsets are character indices into the appended text. 9 to 13 covers the four characters
        // inside the first pair of title brackets, and 16 to 20 those inside the second, so
        // changing the text means recounting them.
        stringBuilder.setSpan(userAgreementClick, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(privacyPolicyClick, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(stringBuilder);
        // These colour spans are added after the first setText, so they reach the view only
        // through the second setText below.
        ForegroundColorSpan userAgreementColor = new ForegroundColorSpan(Color.parseColor("#7A46FF"));
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#7A46FF")), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(userAgreementColor, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the ClickableSpans to their onClick, and without it
        // the links would not respond.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(stringBuilder);
    }


    /**
     * Builds the text actually displayed. It writes to messageTv, so it may only run once onCreate
     * has bound the views.
     */
    private void refreshView() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("  请你务必审慎阅读、充分理解”服务协议“和”隐私政策“各条款，包括但不限于：为了更好的想你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n  你可阅读完整的《用户协议》和《隐私政策》理解详细信息。如果你同意，请点击下面的按钮开始接受我们的服务");
        ClickableSpan userAgreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link styling, which would use the theme's link colour with
                // an underline.
                ds.setColor(Color.parseColor("#FD7B7F"));
                ds.setUnderlineText(false); //去掉下划线
                ds.clearShadowLayer();
            }
        };
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(getContext(), 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FD7B7F"));
                ds.setUnderlineText(false); //去掉下划线
                ds.clearShadowLayer();
            }
        };
        // Hard-coded offsets into the text above. Any edit to that string before or inside the two
        // linked titles means recounting these four numbers.
        stringBuilder.setSpan(userAgreementClick, 94, 98, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(privacyPolicyClick, 101, 105, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(stringBuilder);
    }

    /**
     * Returns whether the dialog was opened, letting the caller carry on directly when consent was
     * already stored.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        boolean first = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (first) {
            new PrivacyDialog(context, onClickBottomListener).show();
        }
        return first;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // With setCancelable(false) below, the back key cannot close the dialog either, so only
        // the two buttons end it.
        setCanceledOnTouchOutside(false);       // 外部点击不取消
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }
}
