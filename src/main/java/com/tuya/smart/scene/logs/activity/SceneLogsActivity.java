/*
 * Lists a home's scene runs. onCreate builds the list and a SceneLogsPresenter for the home id,
 * then starts loadLogs; showLogs and showLoadFailure are this screen's ISceneLogsView side.
 * Tapping a run's result opens SceneLogDetailActivity with the keys that screen reads from its
 * intent.
 */
package com.tuya.smart.scene.logs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.logs.adapter.LogsListAdapter;
import com.tuya.smart.scene.logs.presenter.SceneLogsPresenter;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.scene.logs.view.ISceneLogsView;

import java.util.List;

/**
 * The scene log (route "scene_log_list", extra "homeId"): the home's scene runs by day; a failed run's
 * result opens its details.
 */
public class SceneLogsActivity extends BaseLogsActivity implements ISceneLogsView, LogsListAdapter.OnItemClickListener {
    public RecyclerView mRecyclerView;
    public TextView mTvEmpty;
    public LogsListAdapter mAdapter;
    public SceneLogsPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ty_scene_menu_log);
        mRecyclerView = findViewById(R.id.rv_logs);
        mTvEmpty = findViewById(R.id.tv_empty);
        mAdapter = new LogsListAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // A missing homeId extra becomes 0 and is passed on as is.
        mPresenter = new SceneLogsPresenter(this, this, getIntent().getLongExtra("homeId", 0));
        mPresenter.loadLogs();
    }

    @Override
    public String getPageName() {
        return "SceneLogsActivity";
    }

    @Override
    public void showLogs(List<LogStatusBean> logs) {
        mAdapter.setData(logs);
        // The empty text shows only when the loaded list has no entries; the adapter copies the
        // list into its own.
        mTvEmpty.setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadFailure() {
        // On failure the adapter keeps whatever it last showed, and only the empty text is made
        // visible.
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickCheckLogDetail(LogStatusBean bean) {
        Intent intent = new Intent(this, SceneLogDetailActivity.class);
        // Forwards this screen's own homeId, so both screens query the same home.
        intent.putExtra("homeId", getIntent().getLongExtra("homeId", 0));
        intent.putExtra("eventId", bean.getEventId());
        intent.putExtra("sceneId", bean.getSceneId());
        intent.putExtra("execTime", bean.getExecTime());
        // The run's execute message becomes the detail screen's title.
        intent.putExtra("title", bean.getExecuteMessage());
        startActivity(intent);
    }
}
