/*
 * Offers a guest two ways out of the experience mode: completing the account or leaving it, with
 * the agreement and privacy links below. Each button only forwards to the presenter, and this
 * screen keeps no state of its own. The presenter drives the spinner through showLoading and
 * hideLoading and is released in onDestroy.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.ExperienceExitPresenter;
import com.tuya.smart.login.base.view.IExperienctExitView;

import unnamed.BaseActivity2;

/**
 * Route "login_exit_experience": a guest either completes the account or leaves the experience
 * mode, which deletes the guest account and returns to login.
 */
public class ExperienceExitActivity extends BaseActivity2 implements IExperienctExitView, View.OnClickListener {

    public static final String TAG = "ExperienceExitActivity";

    public ExperienceExitPresenter mPresenter;
    /**
     * The only view the presenter changes, through the loading hooks.
     */
    public ProgressBar progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_experience_exit);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        progress = (ProgressBar) findViewById(R.id.progress);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        findViewById(R.id.btn_exit_experience).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        mPresenter = new ExperienceExitPresenter(this, this);
    }

    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_complete) {
            mPresenter.perfectAccountInformation();
        } else if (id == R.id.btn_exit_experience) {
            // Leaving is done entirely by the presenter; this screen does not close itself here.
            mPresenter.exitExperienceMode();
        } else if (id == R.id.tv_user_agreement) {
            mPresenter.getService();
        } else if (id == R.id.tv_privacy_policy) {
            mPresenter.getPrivacy();
        }
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base activity is torn down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
