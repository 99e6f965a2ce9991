/*
 * Shows the repeat-day options in a RecyclerView whose state lives in
 * ConditionTimerOptionPresenter. The option string from the Intent seeds the presenter, taps go to
 * its onItemClick, and its back step runs whenever the page finishes.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.adapter.TimerOptionAdapter;
import com.tuya.smart.scene.condition.presenter.ConditionTimerOptionPresenter;
import com.tuya.smart.scene.condition.presenter.ConditionTimerPresenter;

import unnamed.BaseActivity2;

/**
 * The week days a timer (or an effective period) repeats on; going back returns the choice.
 */
public class ConditionTimerOptionActivity extends BaseActivity2 {
    public ConditionTimerOptionPresenter mPresenter;
    public TimerOptionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_timer_option);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mPresenter = new ConditionTimerOptionPresenter(this);
        String option = getIntent().getStringExtra(ConditionTimerPresenter.EXTRA_ITEM_VALUE);
        // Without an option extra, the presenter starts from the fixed default string.
        mPresenter.initOption(option == null ? "0000000" : option);
        RecyclerView list = findViewById(R.id.rv_timer_option);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TimerOptionAdapter();
        mAdapter.setOnItemClickListener((view, position) -> mPresenter.onItemClick(view, position));
        list.setAdapter(mAdapter);
        mPresenter.updateAdapter(mAdapter);
    }

    @Override
    public String getPageName() {
        return "ConditionTimerOptionActivity";
    }

    @Override
    public void finish() {
        // back runs before super.finish on every call to finish, the system back key included, so
        // the presenter acts before the page closes.
        mPresenter.back();
        super.finish();
    }
}
