/*
 * Feedback screen: a top bar with a back button, a radio group choosing between two kinds of
 * feedback, two text fields and a submit button. The views are injected through the matching
 * ViewBinding before init runs.
 */
package com.quavoto.countdown.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;
import com.quavoto.countdown.ads.AdBaseActivity;

public class AdviceActivity extends AdBaseActivity {
    @BindView(R.id.edit_des)
    EditText editDes;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.rb_advice_check)
    RadioButton rbAdviceCheck;
    @BindView(R.id.rb_question_check)
    RadioButton rbQuestionCheck;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.rg_advice)
    RadioGroup rgAdvice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void init() {
        // Sets the title and colors it white; the back button finishes the screen.
        topBar.setTitle("意见反馈")
                .setTextColor(Color.WHITE);
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);

        // Checks the button the group just reported, keeping the visible selection in step with
        // checkedId.
        rgAdvice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_question_check:
                        rbQuestionCheck.setChecked(true);
                        break;
                    case R.id.rb_advice_check:
                        rbAdviceCheck.setChecked(true);
                        break;
                }
            }
        });
    }


    /**
     * Finishing this screen returns to whichever activity opened it.
     */
    private void onBackClick(View view) {
        finish();
    }


    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                String description = editDes.getText().toString();
                String phoneNum = editPhone.getText().toString();
                // The warning appears only when both fields are blank after trimming. Example:
                // description "  " and phone "" stay on the screen, while either field being
                // non-empty shows the submitted toast and closes.
                if (description.trim().isEmpty() && phoneNum.trim().isEmpty()) {
                    Toast.makeText(activity,"未输入反馈建议及联系方式",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity,"反馈已提交",Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
