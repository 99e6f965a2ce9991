/*
 * Shows whether the account is linked to Google Assistant and offers linking through the Google
 * app or another way, all driven by intent extras. The route target decides the linked state,
 * "skill" names the skill, and "dp_link", "other_link" and "assistant" are passed to the presenter
 * when a button is tapped. When opened with "from_google", it asks the presenter for an
 * authorisation code. The presenter answers through the view callbacks: a code is returned to the
 * caller and the screen closes, while an error is shown as a tip.
 */
package com.tuya.smart.google_flip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.google_flip.GoogleRouter;
import com.tuya.smart.google_flip.presenter.GoogleFlipAuthPresenter;
import com.tuya.smart.google_flip.view.IGoogleFlipAuthView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.personal.R;

import unnamed.BaseActivity2;

/**
 * Google Assistant linking (routes bind_google: already linked, unbind_google: not linked yet).
 * Linking opens the Google app through its deep link; "other ways" opens the linking web page.
 * Opened by the Google app for an authorisation code ("from_google"), it answers with the code.
 */
public class GoogleFlipActivity extends BaseActivity2 implements IGoogleFlipAuthView {

    /**
     * Set by the module router to the route name the screen was opened with.
     */
    public static final String EXTRA_TARGET = "target";

    private GoogleFlipAuthPresenter mPresenter;

    @Override
    public String getPageName() {
        return "GoogleFlipActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_google_flip);
        setTitle(getString(R.string.personal_google_assistant));
        setDisplayHomeAsUpEnabled();
        mPresenter = new GoogleFlipAuthPresenter(this, this);
        final Intent intent = getIntent();
        // Only bind_google counts as linked; unbind_google, or a missing target, shows the
        // not-linked text.
        boolean linked = GoogleRouter.ACTIVITY_BING_GOOGLE.equals(intent.getStringExtra(EXTRA_TARGET));
        String skill = intent.getStringExtra("skill");
        TextView state = findViewById(R.id.personal_tv_google_state);
        // A missing skill is passed as an empty string, so the linked text is still formatted.
        state.setText(linked ? getString(R.string.personal_google_linked, TextUtils.isEmpty(skill) ? "" : skill)
                : getString(R.string.personal_google_not_linked));
        TextView link = findViewById(R.id.personal_btn_google_link);
        link.setText(linked ? R.string.personal_google_manage : R.string.personal_google_link);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read at tap time from the intent captured in onCreate.
                mPresenter.linkGoogleAssistantAuthor(intent.getStringExtra("dp_link"));
            }
        });
        findViewById(R.id.personal_btn_google_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.linkMoreOtherStyle(intent.getStringExtra("other_link"), intent.getStringExtra("assistant"));
            }
        });
        // The code request runs right away; the answer comes back through the two view callbacks
        // below.
        if (intent.getBooleanExtra("from_google", false)) {
            mPresenter.getAuthCode();
        }
    }

    @Override
    public void getGoogleFlipAuthCodeSuccess(String authCode) {
        // The code travels back under "CODE" with RESULT_OK, and the screen closes so the caller
        // gets it at once.
        Intent result = new Intent();
        result.putExtra("CODE", authCode);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void getGoogleFlipAuthCodeError(String errorCode, String errorMsg) {
        // On error the screen stays open and only a tip is shown.
        NetworkErrorHandler.showErrorTip(this, errorCode, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work after the activity itself is torn down.
        mPresenter.onDestroy();
    }
}
