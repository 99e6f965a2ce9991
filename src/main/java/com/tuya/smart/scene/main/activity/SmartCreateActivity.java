/*
 * Shows the first step of making a scene and hands each choice to SmartCreataPresenter. The page
 * starts on condition entries; the presenter calls showConditionView to switch to the action
 * entries and to record whether the scene is an automation, which each action tap then passes on.
 * The presenter also hides entries the home lacks and reports the count limits, each shown as the
 * same toast.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.main.presenter.SmartCreataPresenter;
import com.tuya.smart.scene.main.view.ISmartCreateView;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity2;

/**
 * "Create a scene": first how it starts (tap-to-run, weather, timer, a device, face/door recognition,
 * arriving home), then its first action (a device, another scene, a notice, a delay, a voice broadcast);
 * the first action opens the scene editor.
 */
public class SmartCreateActivity extends BaseActivity2 implements ISmartCreateView {
    /** Condition page kinds the entries open. */
    public static final int CONDITION_WEATHER = 3;
    public static final int CONDITION_TIMER = 6;
    public static final int CONDITION_DEVICE = 1;
    public static final int CONDITION_FACE = 9;
    public static final int CONDITION_DOOR = 11;
    public static final int CONDITION_HOME = 14;

    public SmartCreataPresenter mPresenter;
    public View mConditionEntries;
    public View mActionEntries;
    /**
     * Set only by showConditionView and read at click time by the action entries.
     */
    public boolean isSmart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_smart_create);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mConditionEntries = findViewById(R.id.ll_condition_entries);
        mActionEntries = findViewById(R.id.ll_action_entries);
        mPresenter = new SmartCreataPresenter(this, this);
        // Tap-to-run needs no condition page, so the presenter saves a manual condition directly.
        // The other entries open a page by kind code, and arriving home goes through its own
        // method.
        findViewById(R.id.tv_create_manual).setOnClickListener(v -> mPresenter.saveManualCondition());
        findViewById(R.id.tv_create_weather).setOnClickListener(v -> mPresenter.gotoConditionActivity(CONDITION_WEATHER));
        findViewById(R.id.tv_create_timer).setOnClickListener(v -> mPresenter.gotoConditionActivity(CONDITION_TIMER));
        findViewById(R.id.tv_create_device).setOnClickListener(v -> mPresenter.gotoConditionActivity(CONDITION_DEVICE));
        findViewById(R.id.tv_create_face).setOnClickListener(v -> mPresenter.gotoConditionActivity(CONDITION_FACE));
        findViewById(R.id.tv_create_door).setOnClickListener(v -> mPresenter.gotoConditionActivity(CONDITION_DOOR));
        findViewById(R.id.tv_create_home).setOnClickListener(v -> mPresenter.gotoConditionHomeSceneActivity(CONDITION_HOME));
        // The string is the action kind passed to the presenter. The second argument is false from
        // every entry of this page.
        findViewById(R.id.tv_action_device).setOnClickListener(v -> mPresenter.gotoActionActivity("dpIssue", false, isSmart));
        // ruleEnable when isSmart, otherwise ruleTrigger.
        findViewById(R.id.tv_action_smart).setOnClickListener(v -> mPresenter.gotoActionActivity(isSmart ? "ruleEnable" : "ruleTrigger", false, isSmart));
        findViewById(R.id.tv_action_message).setOnClickListener(v -> mPresenter.gotoActionActivity("appPushTrigger", false, isSmart));
        findViewById(R.id.tv_action_delay).setOnClickListener(v -> mPresenter.gotoActionActivity("delay", false, isSmart));
        findViewById(R.id.tv_action_voice).setOnClickListener(v -> mPresenter.gotoActionActivity("speech", false, isSmart));
    }

    @Override
    public String getPageName() {
        return "SmartCreateActivity";
    }

    @Override
    public void showConditionView(boolean smart) {
        isSmart = smart;
        // The two entry groups never show together: once a start is chosen, the conditions hide
        // and the actions show.
        mConditionEntries.setVisibility(View.GONE);
        mActionEntries.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFaceDetectAndDoorReconition(boolean faceDetect, boolean doorRecognition) {
        // GONE rather than INVISIBLE, so hidden entries take no space.
        findViewById(R.id.tv_create_face).setVisibility(faceDetect ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_create_door).setVisibility(doorRecognition ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVoiceBroadAction(boolean show) {
        findViewById(R.id.tv_action_voice).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showExceedSceneNumLimitView() {
        // All three limit callbacks show the same scene_edit_limit toast. They differ only in
        // which check the presenter made.
        ToastUtil.shortToast(this, getString(R.string.scene_edit_limit));
    }

    @Override
    public void showExceedHomeNumLimitView() {
        ToastUtil.shortToast(this, getString(R.string.scene_edit_limit));
    }

    @Override
    public void showExceedManualNumLimitView() {
        ToastUtil.shortToast(this, getString(R.string.scene_edit_limit));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
