package com.quavoto.countdown.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c_2;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;

/**
 * Connects FeedbackActivity's annotated fields and its submit click to views found under source.
 * Every id here must exist in the activity's layout.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        target.topBar = c_2.c(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.editDes = c_2.c(source, R.id.edit_des, "field 'editDes'", EditText.class);
        target.editPhone = c_2.c(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
        target.editQq = c_2.c(source, R.id.edit_qq, "field 'editQq'", EditText.class);
        target.rgAdvice = c_2.c(source, R.id.rg_advice, "field 'rgAdvice'", RadioGroup.class);
        target.rbAdviceCheck = c_2.c(source, R.id.rb_advice_check, "field 'rbAdviceCheck'", RadioButton.class);
        target.rbQuestionCheck = c_2.c(source, R.id.rb_question_check, "field 'rbQuestionCheck'", RadioButton.class);

        // Clicks on the submit button are forwarded to onViewClick, which checks the id again
        // itself.
        c_2.b(source, R.id.btnSubmit, "method 'onViewClick'")
                .setOnClickListener(new b() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onViewClick(clickedView);
                    }
                });

    }
}
