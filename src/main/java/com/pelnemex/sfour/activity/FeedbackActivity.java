/*
 * Feedback form with description, QQ and phone fields and a radio group that picks suggestion or
 * problem. ButterKnife fills the fields and wires the submit button through @OnClick, and init
 * sets the top bar title and back button. On submit the three texts are checked, a toast is shown,
 * and the page closes only when at least one field holds non-whitespace text.
 */
package com.pelnemex.sfour.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelnemex.sfour.ad.AdActivity;
import com.quavoto.countdown.R;

public class FeedbackActivity extends AdActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.edit_des)
    EditText editDes;
    @BindView(R.id.edit_qq)
    EditText editQq;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.rb_advice_check)
    RadioButton rbAdviceCheck;
    @BindView(R.id.rg_advice)
    RadioGroup rgAdvice;
    @BindView(R.id.rb_question_check)
    RadioButton rbQuestionCheck;

    @Override
    protected void init()  {
        topBar.setTitle("问题反馈");
        // addLeftImageButton returns the button, so the back listener is attached in the same
        // chain.
        topBar.addLeftImageButton(R.mipmap.icon_white_back, R.id.top_bar_left_image).setOnClickListener(v -> onTopBarBackClick(v));
        rgAdvice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Checks the radio button whose id the group reports; any other id is ignored.
                switch (checkId) {
                    case R.id.rb_advice_check:
                        rbAdviceCheck.setChecked(true);
                        break;
                    case R.id.rb_question_check:
                        rbQuestionCheck.setChecked(true);
                        break;
                }

            }
        });
    }


    private void onTopBarBackClick(View v) {
        finish();
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                String des = editDes.getText().toString();
                String qq = editQq.getText().toString();
                String phone = editPhone.getText().toString();
                // A description of only spaces with both other fields empty counts as nothing
                // entered, while a single digit in phone is enough to submit.
                if (des.trim().isEmpty() && qq.trim().isEmpty() && phone.trim().isEmpty()) {
                    Toast.makeText(context, "未输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }


                break;

        }
    }
}
