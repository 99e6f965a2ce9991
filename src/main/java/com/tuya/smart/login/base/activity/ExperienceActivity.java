/*
 * Lists what the experience mode offers, in a vertical list the presenter fills through
 * updateFeatures, and lets the user pick a country and start as a guest. The country starts as
 * China +86, and setCountry from the presenter replaces the code that the experience button passes
 * to registerAndLogin. The two progress-hook pairs share one spinner. showLoading and hideLoading
 * only toggle it, while the experience variants also disable the button so a second registration
 * cannot start while one runs. The links and all activity results are passed on to the presenter.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.ExperienceFeatureAdapter;
import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;
import com.tuya.smart.login.base.presenter.ExperienceInformPresenter;
import com.tuya.smart.login.base.view.IExperienceInformView;

import java.util.ArrayList;

import unnamed.BaseActivity2;

/**
 * "Try it first": what the experience (guest) mode offers, and a button that logs in a guest
 * account of the chosen country.
 */
public class ExperienceActivity extends BaseActivity2 implements IExperienceInformView, View.OnClickListener {

    public static final String TAG = "ExperienceActivity";

    public ExperienceInformPresenter mPresenter;
    public ExperienceFeatureAdapter mAdapter;
    public TextView tvCountry;
    public TextView tvError;
    public Button btnExperience;
    public ProgressBar progress;
    /**
     * Default code until setCountry replaces it; onCreate puts it on the label next to the China
     * name.
     */
    public String mCountryCode = "86";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_experience);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        tvCountry = (TextView) findViewById(R.id.tv_country);
        tvError = (TextView) findViewById(R.id.tv_error_msg);
        btnExperience = (Button) findViewById(R.id.btn_experience);
        progress = (ProgressBar) findViewById(R.id.progress);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_features);
        // The adapter starts empty; items arrive later through updateFeatures.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExperienceFeatureAdapter(this);
        recyclerView.setAdapter(mAdapter);
        tvCountry.setOnClickListener(this);
        btnExperience.setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        // Filled before the presenter exists, so the label shows the default even when no
        // setCountry call follows.
        tvCountry.setText(getString(R.string.login_China) + " +" + mCountryCode);
        mPresenter = new ExperienceInformPresenter(this, this);
    }

    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_experience) {
            // Clears an earlier failure before a new attempt.
            tvError.setText("");
            // The guest is registered in the chosen country.
            mPresenter.registerAndLogin(mCountryCode);
        } else if (id == R.id.tv_country) {
            mPresenter.selectCountry();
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
    public void showExperienceLoading() {
        btnExperience.setEnabled(false);
        // The same spinner as showLoading, but the button stays disabled until
        // hideExperienceLoading.
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideExperienceLoading() {
        btnExperience.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        tvError.setText(R.string.login_network_error);
    }

    @Override
    public void setCountry(String countryName, String countryCode, String flagUrl, boolean isDefault) {
        // Only the code is kept for the experience button; the name goes only to the label.
        mCountryCode = countryCode;
        tvCountry.setText(countryName + " +" + countryCode);
    }

    @Override
    public void updateFeatures(ArrayList<ExperienceFeatureItemBean> features) {
        // The list is handed to the adapter, which replaces the shown features with it.
        mAdapter.setDatas(features);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started from here are handled by the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
