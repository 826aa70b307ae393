/*
 * Feedback form with description, phone and QQ fields and a choice between advice and a question.
 * Its @BindView fields and the submit click are wired by FeedbackActivity_ViewBinding. init sets
 * the top bar title and back button and hooks up the radio group. On submit, a toast rejects the
 * form when all three text fields are blank after trimming; otherwise a success toast is shown and
 * the screen closes, and this code sends the text nowhere.
 */
package com.quavoto.countdown.activity;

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

public class FeedbackActivity extends AdBaseActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.edit_des)
    EditText editDes;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_qq)
    EditText editQq;

    @BindView(R.id.rg_advice)
    RadioGroup rgAdvice;
    @BindView(R.id.rb_advice_check)
    RadioButton rbAdviceCheck;
    @BindView(R.id.rb_question_check)
    RadioButton rbQuestionCheck;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        topBar.setTitle("问题反馈");
        topBar.addLeftImageButton(R.mipmap.icon_white_back, R.id.top_bar_left_image)
                .setOnClickListener(this::onBackClick);

        // Marks the button whose id was just checked; any other id is ignored.
        rgAdvice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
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

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            String strDesc = editDes.getText().toString();
            String strQq = editQq.getText().toString();
            String strPhone = editPhone.getText().toString();

            // Example: a description of "  " with empty phone and QQ fields counts as no input,
            // while any single non-blank field is enough to submit.
            if (strDesc.trim().isEmpty() && strQq.trim().isEmpty() && strPhone.trim().isEmpty()) {
                Toast.makeText(activity, "未输入内容", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

}
