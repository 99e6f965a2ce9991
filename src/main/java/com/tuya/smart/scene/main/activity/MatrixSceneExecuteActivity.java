package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneClickExecuteManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.main.presenter.SceneExecutePresenter;
import com.tuya.smart.scene.main.view.ISceneExecuteView;

import java.util.List;

/**
 * The run of a tap-to-run scene: each action with its progress (done when its device reports the new
 * data points, timed out when an online device does not within the time limit, waiting for its delay;
 * an action with no device is done once its delay is over).
 */
public class MatrixSceneExecuteActivity extends unnamed.BaseActivity2 implements ISceneExecuteView {
    public SceneExecutePresenter mPresenter;
    public TextView mName;
    public LinearLayout mTasks;
    public ViewGroup mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_execute);
        mName = findViewById(R.id.tv_scene_name);
        mTasks = findViewById(R.id.ll_tasks);
        mContent = findViewById(R.id.ll_content);
        findViewById(R.id.tv_close).setOnClickListener(v -> finish());
        SmartSceneBean bean = JSON.parseObject(getIntent().getStringExtra(SceneClickExecuteManager.EXTRA_EXECUTE_SCENE), SmartSceneBean.class);
        mPresenter = new SceneExecutePresenter(this, this, bean);
        mPresenter.updateView();
    }

    @Override
    public String getPageName() {
        return "MatrixSceneExecuteActivity";
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskWrapper> list) {
        mTasks.removeAllViews();
        for (SceneTaskWrapper task : list) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.scene_item_voice_brocast, mTasks, false);
            int state;
            if (task.isExecuteSuccess()) {
                state = R.string.scene_execute_done;
            } else if (task.isTimeOut()) {
                state = R.string.scene_execute_timeout;
            } else if (task.isDelay() && !task.isDelayFinish()) {
                state = R.string.scene_execute_waiting;
            } else if (!SceneTaskManager.getInstance().taskIsDevice(task.getActionExecutor())) {
                // a push or another scene has no device to report: the cloud ran it with the scene
                state = R.string.scene_execute_done;
            } else {
                state = R.string.scene_execute_running;
            }
            row.setText(task.getEntityName() + "  " + getString(state));
            mTasks.addView(row);
        }
    }

    @Override
    public void resetContentLayoutHeight(int layoutHeight, int listHeight) {
        mContent.getLayoutParams().height = layoutHeight;
        mTasks.setMinimumHeight(listHeight);
        mContent.requestLayout();
    }

    @Override
    public void updateSceneName(String name) {
        mName.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
