/*
 * Asks for privacy consent before startup. A refusal closes the app screen, while acceptance, or
 * no dialog being needed, opens LauncherActivity and finishes this screen.
 */
package com.quavoto.countdown.activity;

import com.quavoto.countdown.R;
import com.quavoto.countdown.base.BaseActivity;
import com.quavoto.countdown.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity{


    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        boolean show = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNoClick() {
                finish();
            }

            @Override
            public void onYesClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }
        });
        // When showPrivacy reports that no dialog was shown, the launch screen opens at once.
        if(!show){
            AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
            finish();
        }

    }
}
