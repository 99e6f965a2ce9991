/*
 * Shows a guest the feature rows of a completed account and a button to start completing it.
 * UserInfoCompletePresenter drives the screen: it fills the list through updateFeatures, toggles
 * the progress bar, and receives the taps on the complete button and on both legal links.
 * gotoBindInfoActivity, the callback for moving on, opens RegisterActivity with "experience" set
 * to true, which puts that screen into guest-bind mode 5. The presenter is created last in
 * onCreate and released in onDestroy.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.ExperienceFeatureAdapter;
import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;
import com.tuya.smart.login.base.presenter.UserInfoCompletePresenter;
import com.tuya.smart.login.base.view.IUserInfoCompleteView;

import java.util.ArrayList;

import unnamed.BaseActivity2;

/**
 * Route "complete_user_information": asks a guest to complete the account (phone or e-mail and
 * a password), which keeps the guest's homes and devices.
 */
public class UserInfoCompleteActivity extends BaseActivity2 implements IUserInfoCompleteView, View.OnClickListener {

    public static final String TAG = "UserInfoCompleteActivity";

    public UserInfoCompletePresenter mPresenter;
    public ExperienceFeatureAdapter mAdapter;
    public ProgressBar progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_user_info_complete);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        progress = (ProgressBar) findViewById(R.id.progress);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_features);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the presenter is built, so rows the presenter sends
        // through updateFeatures never reach a null adapter.
        mAdapter = new ExperienceFeatureAdapter(this);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        // The activity is passed both as context and as the view the presenter reports to.
        mPresenter = new UserInfoCompletePresenter(this, this);
    }

    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_complete) {
            mPresenter.gotoUserInfoComplete();
        } else if (id == R.id.tv_user_agreement) {
            mPresenter.getService();
        } else if (id == R.id.tv_privacy_policy) {
            mPresenter.getPrivacy();
        }
    }

    @Override
    public void showLoading() {
        // Unlike the register screen, loading here does not disable the complete button.
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void updateFeatures(ArrayList<ExperienceFeatureItemBean> features) {
        mAdapter.setDatas(features);
    }

    @Override
    public void gotoBindInfoActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // With this flag RegisterActivity ignores any mode extra and runs in mode 5, carrying that
        // mode on to the code and password screens.
        intent.putExtra("experience", true);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
