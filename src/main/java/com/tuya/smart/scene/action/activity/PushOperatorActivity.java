/*
 * The notice action page: push, SMS or phone entries that the user ticks, plus a line with the
 * phone and SMS counts left. onCreate registers this page on one event bus and the presenter on
 * another, then asks for the operator list, the voice user and the SMS user. showChooseList
 * rebuilds the rows and mOperators from the same bean objects. A tap flips its bean's choose flag
 * and redraws that row, so save passes mOperators with the ticks already in it. A close event of
 * type 999 finishes the page, and onDestroy undoes both registrations.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.scene.action.presenter.PushOperatorPresenter;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.android.base.TuyaSmartSdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * The notice action: app push, SMS or a phone call when the scene runs; each entry can be ticked, and
 * the paid ones (phone, SMS) show how much of the account's package is left.
 */
public class PushOperatorActivity extends BaseActivity2 implements IPushOperatorView, ScenePageCloseEvent {
    public PushOperatorPresenter mPresenter;
    public LinearLayout mList;
    public TextView mTimes;
    /**
     * Holds the same bean objects as the rows, so ticks made on the rows reach saveOperators
     * without copying. It starts empty, so a save before the list arrives passes an empty list.
     */
    public List<OperateBean> mOperators = new ArrayList<>();
    /**
     * The phone and SMS counts arrive through separate callbacks; each stays null until its own
     * arrives.
     */
    public MobileTimesCountBean mPhoneTimes;
    public MobileTimesCountBean mSmsTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_push_operator);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_send_notice);
        mList = findViewById(R.id.ll_list);
        mTimes = findViewById(R.id.tv_times_count);
        // The lambda reads mPresenter when clicked, so it can be wired before the presenter exists
        // on the next line.
        findViewById(R.id.btn_list_next).setOnClickListener(v -> mPresenter.saveOperators(mOperators));
        mPresenter = new PushOperatorPresenter(this, this);
        TuyaSdk.getEventBus().register(this);
        // The presenter itself listens on the TuyaSmartSdk bus and is unregistered in onDestroy.
        TuyaSmartSdk.getEventBus().register(mPresenter);
        // Each of the three requests answers through its own view callback.
        mPresenter.getOperatorList();
        mPresenter.getVoiceUser();
        mPresenter.getSmsUser();
    }

    @Override
    public String getPageName() {
        return "PushOperatorActivity";
    }

    @Override
    public void showChooseList(List list) {
        // A fresh list, so beans from an earlier call don't stay in what is saved.
        mOperators = new ArrayList<>();
        mList.removeAllViews();
        for (Object o : list) {
            // Each entry must be an OperateBean; any other object throws ClassCastException here.
            final OperateBean item = (OperateBean) o;
            mOperators.add(item);
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.scene_item_voice_brocast, mList, false);
            // Puts the bean's icon at the start side of the row.
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
            showRow(row, item);
            row.setOnClickListener(v -> {
                // Flips the flag on the shared bean, which is also the entry in mOperators.
                item.setChoose(!item.isChoose());
                showRow(row, item);
            });
            mList.addView(row);
        }
    }

    private void showRow(TextView row, OperateBean item) {
        String sub = item.getSubTitle();
        // The subtitle goes on a second line only when it is non-empty.
        row.setText(TextUtils.isEmpty(sub) ? item.getTitle() : item.getTitle() + "\n" + sub);
        row.setSelected(item.isChoose());
        // activated carries the bean's service-error state, separate from selected, which carries
        // the tick.
        row.setActivated(item.isServiceError());
    }

    @Override
    public void showVoiceUser(VoiceUserBean bean) {
    }

    @Override
    public void showSmsUser(UserBean bean) {
    }

    @Override
    public void showTimesCountData(MobileTimesCountBean bean) {
        mPhoneTimes = bean;
        showTimes();
    }

    @Override
    public void showSmsTimesCountData(MobileTimesCountBean bean) {
        mSmsTimes = bean;
        showTimes();
    }

    private void showTimes() {
        // A count not yet received shows as 0. Example: phone 3 with no SMS count shows 3 and 0;
        // the SMS callback then redraws with both numbers.
        mTimes.setText(getString(R.string.scene_notice_times_left,
                mPhoneTimes == null ? 0 : mPhoneTimes.getRemainingTimes(),
                mSmsTimes == null ? 0 : mSmsTimes.getRemainingTimes()));
    }

    @Override
    public void updateSmsNumber(String number) {
    }

    /** The action is saved: the pages before the editor close. */
    @Override
    public void onEvent(ScenePageCloseModel model) {
        // Only type 999 closes the page.
        if (model.getType() == 999) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        TuyaSmartSdk.getEventBus().unregister(mPresenter);
        // The presenter is destroyed after both buses let go of it and of the page.
        mPresenter.onDestroy();
    }
}
