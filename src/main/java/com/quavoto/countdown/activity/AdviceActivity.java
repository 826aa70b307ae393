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
    @BindView
    EditText editDes;
    @BindView
    EditText editPhone;
    @BindView
    RadioButton rbAdviceCheck;
    @BindView
    RadioButton rbQuestionCheck;
    @BindView
    QMUITopBarLayout topBar;
    @BindView
    RadioGroup rgAdvice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void init() {
        // Sets the title and colors it white; the back view from q finishes the screen.
        topBar.u("意见反馈")
                .setTextColor(Color.WHITE);
        topBar.q().setOnClickListener(this::onBackClick);

        // Mirrors the group's selection into the matching button; an unknown id changes nothing.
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


    private void onBackClick(View view) {
        finish();
    }


    /**
     * Submission needs at least one of description or phone to be non-blank after trimming; the
     * text is shown in a toast, and the screen closes.
     */
    @OnClick
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                String description = editDes.getText().toString();
                String phoneNum = editPhone.getText().toString();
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
