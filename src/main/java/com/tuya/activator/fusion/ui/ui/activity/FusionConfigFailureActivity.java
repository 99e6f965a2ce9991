/*
 * Shows troubleshooting steps after a failed network configuration and offers either a retry or a
 * close. onCreate sets the layout, then the toolbar, the views and the data, in that order. The
 * data step builds three step strings and inflates one numbered row per string into a
 * LinearLayout. One shared click listener handles both the retry button, which opens
 * FusionWifiChooseActivity and finishes, and the toolbar's left title, which just finishes.
 */
package com.tuya.activator.fusion.ui.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.activator.fusion.ui.R;
import com.tuya.smart.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

/**
 * 配网失败步骤界面
 */
public class FusionConfigFailureActivity extends BaseActivity2 {
    public Context mContext;
    public LinearLayout mAllStepsView;
    public TextView mStepRetryBt;
    public List<String> mStepTexts;

    @Override
    public void initToolbar() {
        // The left title loses its drawables and shows close text in normal weight. It shares
        // mViewClickListener with the retry button.
        super.initToolbar();
        setMenuLine(false);
        TextView textView = setDisplayLeftTitle(mViewClickListener);
        textView.setCompoundDrawables(null, null, null, null);
        textView.setText(getString(R.string.ty_activator_feedback_close));
        textView.setTextColor(ResourceUtils.getColor(this,R.color.ty_theme_color_b6_n2));
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        textView.setTypeface(typeface);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activator_fusion_activity_failure);
        initToolbar();
        // initViews must come before initDate, because updateStepView adds rows into
        // mAllStepsView.
        initViews();
        initDate();
    }

    private void initDate() {
        mStepTexts = new ArrayList<>();
        mStepTexts.add(getString(R.string.ty_activator_ez_failure1));
        mStepTexts.add(getString(R.string.ty_activator_ez_failure2));
        mStepTexts.add(getString(R.string.ty_activator_ezAp_failure));
        updateStepView();
    }


    private void initViews() {
        mAllStepsView = findViewById(R.id.ll_steps);
        mStepRetryBt = findViewById(R.id.activity_retry_step_bt);
        mStepRetryBt.setOnClickListener(mViewClickListener);
    }

    /**
     * A field initializer runs when the object is constructed, before onCreate, so the listener
     * already exists when initToolbar and initViews attach it.
     */
    public View.OnClickListener mViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.activity_retry_step_bt) {//重新配网
                FusionWifiChooseActivity.actionStart(mContext);
                finish();
            } else if (id == R.id.toolbar_left_title) {
                finish();
            }
            ClickTracker.trackClick(v);
        }
    };


    private void updateStepView() {
        // With no step strings, no rows are added.
        if (mStepTexts.isEmpty()) { return; }
        LayoutInflater inflater = LayoutInflater.from(this);
        //插入作为LinearLayout的选项
        for (int i = 0; i < mStepTexts.size(); i++) {
            View view = inflater.inflate(R.layout.activator_fusion_failure_step_layout,
                    null, false);
            TextView tvStepNum = view.findViewById(R.id.tv_config_step_num);
            int cur = i + 1;
            // Numbers start at 1, so the third row shows 3. Concatenating with an empty string
            // makes this a String, since setText(int) would treat the number as a resource id.
            tvStepNum.setText(cur+"");
            TextView tvStep = view.findViewById(R.id.tv_config_step);
            tvStep.setText(mStepTexts.get(i));
            // The number is hidden only when there is exactly one step. With the three strings
            // built in initDate it is always shown.
            if (mStepTexts.size() == 1) {
                tvStepNum.setVisibility(View.GONE);
            }
            mAllStepsView.addView(view);
        }
    }

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, FusionConfigFailureActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "FusionConfigFailureActivity";
    }
}
