/*
 * Shows one scene run's actions. It reads the run's keys from the launching intent, asks
 * SceneLogsRepositoryImpl for the run's actions, adds one text row per action, and lists the
 * failure details of the failed actions below. Tapping a row asks the repository for that action's
 * details alone and replaces the list with them.
 */
package com.tuya.smart.scene.logs.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.logs.adapter.ExceptionDetailAdapter;
import com.tuya.smart.scene.logs.data.impl.SceneLogsRepositoryImpl;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * One run of a scene: each action and whether it ran, and for those that failed, why.
 */
public class SceneLogDetailActivity extends BaseActivity2 {
    /**
     * Rows are rebuilt in showActions, and mDetailAdapter is filled there and again on each row
     * tap.
     */
    public LinearLayout mActions;
    public ExceptionDetailAdapter mDetailAdapter;
    public SceneLogsRepository mRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_log_detail);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getIntent().getStringExtra("title"));
        mActions = findViewById(R.id.ll_actions);
        RecyclerView details = findViewById(R.id.rv_details);
        details.setLayoutManager(new LinearLayoutManager(this));
        mDetailAdapter = new ExceptionDetailAdapter(this);
        details.setAdapter(mDetailAdapter);
        mRepository = new SceneLogsRepositoryImpl(this);
        String sceneId = getIntent().getStringExtra("sceneId");
        // The rule id stays 0 when sceneId is null, has no digits, or has digits that overflow a
        // long; each of these throws a RuntimeException that is swallowed. Otherwise every
        // non-digit is stripped first, so "ab12c3" gives 123.
        long ruleId = 0;
        try {
            ruleId = Long.parseLong(sceneId.replaceAll("\\D", ""));
        } catch (RuntimeException ignored) {
        }
        // homeId and execTime fall back to 0 when the extras are missing, and the last argument,
        // type, is always 0 here.
        mRepository.getSceneLogDetail(getIntent().getLongExtra("homeId", 0), getIntent().getStringExtra("eventId"),
                ruleId, getIntent().getLongExtra("execTime", 0), 0, new SceneLogsRepository.GetSceneLogDetailsCallback() {
                    @Override
                    public void onGetDetailSuccess(List<SceneLogDetail> list) {
                        showActions(list);
                    }

                    @Override
                    public void onGetDetailFailure() {
                        // On failure only a toast appears, and the rows and the list stay empty.
                        ToastUtil.shortToast(SceneLogDetailActivity.this, getString(R.string.scene_log_detail_failed));
                    }
                });
    }

    public void showActions(List<SceneLogDetail> list) {
        // Clearing first keeps a second call from appending duplicate rows.
        mActions.removeAllViews();
        final List<ExecExceptionDetail> failures = new ArrayList<>();
        for (SceneLogDetail action : list) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.scene_item_voice_brocast, mActions, false);
            // Only status 1 counts as success; any other value shows the failure text.
            boolean ok = action.getExecStatus() == 1;
            // For example, a failed action with a null error message shows its name, two spaces,
            // then the generic failure string.
            row.setText(action.getActionEntityName() + "  " + (ok ? getString(R.string.scene_log_action_ok)
                    : action.getErrorMsg() == null ? getString(R.string.scene_log_action_failed) : action.getErrorMsg()));
            mActions.addView(row);
            // Failed actions with a null detail list add nothing to the combined list.
            if (!ok && action.getExecExceptionDetailList() != null) {
                failures.addAll(action.getExecExceptionDetailList());
            }
            // a tap shows just this action's details (the repository keeps them once the run is loaded)
            row.setOnClickListener(v -> mRepository.getSceneExceptionDetailList(action.getActionId(), details -> {
                mDetailAdapter.setData(details);
                mDetailAdapter.notifyDataSetChanged();
            }));
        }
        // Until a row is tapped, the list shows every failed action's details together, in action
        // order.
        mDetailAdapter.setData(failures);
        mDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "SceneLogDetailActivity";
    }
}
