/*
 * Lists the feedback types that ChooseFeedbackTypePresenter supplies and sends row taps back to
 * it. getFeedbackType leads to updateData, which turns each FeedbackTypeViewBean into a text row
 * in the same order. A click therefore passes a position that indexes the presenter's own list.
 * onDestroy passes teardown on to the presenter.
 */
package com.tuya.smart.feedback.base.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.adapter.FeedbackTextAdapter;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.feedback.base.model.IChooseFeedbackTypeView;
import com.tuya.smart.feedback.base.presenter.ChooseFeedbackTypePresenter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/** Pick what the feedback is about: the app or one of the user's devices. */
public class ChooseFeedbackTypeActivity extends BaseActivity2 implements IChooseFeedbackTypeView {

    private ChooseFeedbackTypePresenter mPresenter;
    private FeedbackTextAdapter mAdapter;

    @Override
    public String getPageName() {
        return "ChooseFeedbackTypeActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_choose_type);
        setTitle(getString(R.string.feedback_choose_type));
        setDisplayHomeAsUpEnabled();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FeedbackTextAdapter(this);
        mAdapter.setOnItemClickListener(new FeedbackTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // mPresenter is read at click time, so it is already set even though the listener
                // is attached before the presenter is created.
                mPresenter.onClick(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mPresenter = new ChooseFeedbackTypePresenter(this, this);
        mPresenter.getFeedbackType();
    }

    @Override
    public void updateData(ArrayList<FeedbackTypeViewBean> beans) {
        List<FeedbackTextAdapter.Row> rows = new ArrayList<>();
        // Rows keep the order of the beans, so a clicked position matches the presenter's entry at
        // that index.
        for (FeedbackTypeViewBean bean : beans) {
            // Each row has no second text, and its third argument is true only for beans of type
            // 0.
            rows.add(new FeedbackTextAdapter.Row(bean.getTitle(), null, bean.getType() == 0));
        }
        // Each call replaces the whole row list with the new one.
        mAdapter.setRows(rows);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
