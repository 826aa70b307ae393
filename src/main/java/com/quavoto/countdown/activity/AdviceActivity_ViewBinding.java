/*
 * Wires AdviceActivity's six view fields and its submit click from the root view. Each lookup
 * throws if the id is absent or the view is of another type. unbind does nothing, so the fields
 * and the listener are not cleared.
 */
package com.quavoto.countdown.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;

public class AdviceActivity_ViewBinding implements Unbinder {
    public AdviceActivity_ViewBinding(final AdviceActivity adviceActivity, View view) {
        adviceActivity.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        adviceActivity.editDes = Utils.findRequiredViewAsType(view, R.id.edit_des, "field 'editDes'", EditText.class);
        adviceActivity.editPhone = Utils.findRequiredViewAsType(view, R.id.edit_phone, "field 'editPhone'", EditText.class);
        adviceActivity.rgAdvice = Utils.findRequiredViewAsType(view, R.id.rg_advice, "field 'rgAdvice'", RadioGroup.class);
        adviceActivity.rbAdviceCheck = Utils.findRequiredViewAsType(view, R.id.rb_advice_check, "field 'rbAdviceCheck'", RadioButton.class);
        adviceActivity.rbQuestionCheck = Utils.findRequiredViewAsType(view, R.id.rb_question_check, "field 'rbQuestionCheck'", RadioButton.class);
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // quick double tap calls onViewClick only once.
        Utils.findRequiredView(view, R.id.btnSubmit, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                adviceActivity.onViewClick(view);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
