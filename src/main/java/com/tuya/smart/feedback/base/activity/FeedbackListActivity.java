/*
 * Shows one feedback conversation as a list of messages and opens the editor to add one. onCreate
 * builds the list, creates FeedbackListPresenter with this activity as its IFeedbackListView, and
 * loads once through loadData. Results from the editor come back through onActivityResult to the
 * presenter. updateData shows each message's text with who wrote it and when.
 */
package com.tuya.smart.feedback.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.adapter.FeedbackTextAdapter;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.model.IFeedbackListView;
import com.tuya.smart.feedback.base.presenter.FeedbackListPresenter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/** One feedback conversation: the user's messages and the replies; a button to add to it. */
public class FeedbackListActivity extends BaseActivity2 implements IFeedbackListView {

    private FeedbackListPresenter mPresenter;
    private FeedbackTextAdapter mAdapter;

    @Override
    public String getPageName() {
        return "FeedbackListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_list);
        setTitle(getString(R.string.feedback_history));
        setDisplayHomeAsUpEnabled();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FeedbackTextAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mPresenter = new FeedbackListPresenter(this, this);
        findViewById(R.id.feedback_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoEditFeedback();
            }
        });
        // The list is loaded only here, not on resume, so later changes reach it only through
        // results handed to dealWithResultData.
        mPresenter.loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an Intent are dropped before they reach the
        // presenter.
        if (resultCode == RESULT_OK && data != null) {
            mPresenter.dealWithResultData(data, requestCode);
        }
    }

    @Override
    public void updateData(ArrayList<FeedbackMsgBean> beans) {
        List<FeedbackTextAdapter.Row> rows = new ArrayList<>();
        if (beans != null) {
            for (FeedbackMsgBean bean : beans) {
                // Type 0 is labeled as the user's own; any other value, not just 1, is labeled as
                // a reply.
                String who = getString(bean.getType() == 0 ? R.string.feedback_me : R.string.feedback_reply);
                // ctime holds seconds, and the 1000L makes the product a long; an int product
                // would wrap for any ctime above 2,147,483. For example, 90 becomes 90000 ms. The
                // text uses the device's time zone.
                CharSequence when = DateFormat.format("yyyy-MM-dd HH:mm", bean.getCtime() * 1000L);
                rows.add(new FeedbackTextAdapter.Row(bean.getContent(), who + " · " + when, false));
            }
        }
        mAdapter.setRows(rows);
        findViewById(R.id.feedback_tv_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
