/*
 * Shows the user's feedback conversations and lets them start a new one. onCreate wires a
 * RecyclerView to FeedbackTextAdapter and creates a FeedbackPresenter that holds this activity as
 * its IFeedbackView. onResume asks that presenter for the conversations, and updateData turns them
 * into rows. Row taps and the add button both go to the presenter, and onDestroy lets it end its
 * work.
 */
package com.tuya.smart.feedback.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.adapter.FeedbackTextAdapter;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;
import com.tuya.smart.feedback.base.model.IFeedbackView;
import com.tuya.smart.feedback.base.presenter.FeedbackPresenter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/** Help and feedback: the user's feedback conversations, and a button to write a new one. */
public class FeedbackActivity extends BaseActivity2 implements IFeedbackView {

    private FeedbackPresenter mPresenter;
    private FeedbackTextAdapter mAdapter;

    @Override
    public String getPageName() {
        return "FeedbackActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_list);
        setTitle(getString(R.string.help_center));
        setDisplayHomeAsUpEnabled();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FeedbackTextAdapter(this);
        // The listeners read mPresenter when tapped, not now, so creating the presenter at the end
        // of onCreate still works: no tap can arrive before onCreate returns.
        mAdapter.setOnItemClickListener(new FeedbackTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mPresenter.onItemClick(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.feedback_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoChooseFeedbackType();
            }
        });
        mPresenter = new FeedbackPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list each time the screen comes back
        // to the front, such as on return from another screen.
        mPresenter.getFeedback();
    }

    @Override
    public void updateData(ArrayList<FeedbackTalkBean> beans) {
        List<FeedbackTextAdapter.Row> rows = new ArrayList<>();
        // A null list is shown like an empty one, with no rows and the empty label visible; a null
        // content makes the adapter hide that row's second line.
        if (beans != null) {
            for (FeedbackTalkBean bean : beans) {
                rows.add(new FeedbackTextAdapter.Row(bean.getTitle(), bean.getContent(), false));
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
