/*
 * Creates or edits the delay action of a scene, storing hours, minutes and seconds as decimal
 * strings in the task's executor property. The constructor decides the mode. When
 * "extra_task_temp_id" is present, the existing task at that index in the scene being edited is
 * loaded and its time is shown. Otherwise an optional "delayTask" extra becomes the base task.
 * saveDelay builds the task, then either writes it into the scene data model or, when
 * "keyCallback" is set, sends it as JSON to a registered route service and finishes the activity.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.biz.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;

/**
 * 主要进行延时操作
 */

public class DelayPresenter extends BasePresenter implements IActionPresenter {
    /**
     * Keys of the executor property map; their values are strings, not numbers.
     */
    public static final String DELAY_HOURS = "hours";
    public static final String DELAY_MINUTES = "minutes";
    public static final String DELAY_SECONDS = "seconds";

    public Activity mContext;

    public IDelayView mView;
    public String mSceneId;
    /**
     * Index of the edited task within the scene's actions, or -1 when a new delay is being added.
     */
    public int mIndex;
    /**
     * Base task for saving. It is loaded from the scene in edit mode, otherwise it may come from
     * the intent and may be null.
     */
    public SceneTask mOldeTask;

    public DelayPresenter(Activity activity, IDelayView view) {
        mContext = activity;
        mView = view;
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        mIndex = mContext.getIntent().getIntExtra("extra_task_temp_id", -1);
        if (mIndex != -1) {
            editDelay();
        } else {
            mOldeTask = (SceneTask) mContext.getIntent().getSerializableExtra("delayTask");
        }
    }

    @Override
    public void initData() {

    }

    private SceneTask createOrUpdateTask(Map<String, Object> map) {
        SceneTask task = mOldeTask;
        // A base task is reused only if its executor is "delay"; otherwise a new delay task is
        // built. Reuse changes the existing object in place, and internalCallback relies on that
        // object identity.
        if (task == null || !TextUtils.equals(task.getActionExecutor(), "delay")) {
            task = new SceneTask();
            // 添加actionExecutor
            task.setActionExecutor("delay");
            // 填充Entity信息
            task.setEntityId("delay");
            task.setEntityName(mContext.getString(R.string.scene_delay));
        }
        task.setExecutorProperty(map);
        return task;
    }

    /**
     * 编辑时展示已有的延时时间
     */
    private void editDelay() {
        List<SceneTask> actions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
        // An index past the end of the actions leaves mOldeTask null and shows no time.
        if (actions != null && actions.size() > mIndex) {
            mOldeTask = actions.get(mIndex);
            Map<String, Object> actionMap = mOldeTask.getExecutorProperty();
            if (actionMap != null) {
                String hours = (String) actionMap.get(DELAY_HOURS);
                String minites = (String) actionMap.get(DELAY_MINUTES);
                String seconds = (String) actionMap.get(DELAY_SECONDS);
                // Missing or empty parts default to "0", so {hours: "1"} shows 1:00:00. Values
                // must be numeric strings, or the String cast or Integer.parseInt throws.
                hours = TextUtils.isEmpty(hours) ? "0" : hours;
                minites = TextUtils.isEmpty(minites) ? "0" : minites;
                seconds = TextUtils.isEmpty(seconds) ? "0" : seconds;
                mView.showTime(Integer.parseInt(hours), Integer.parseInt(minites), Integer.parseInt(seconds));
            }
        }
    }

    @Override
    public void saveAction() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 进行保存操作
     */
    public void saveDelay(int hour, int minite, int second) {

        Map<String, Object> map = new HashMap<>();
        // Stored as strings, for example 0, 5, 30 becomes "0", "5", "30", matching the format
        // editDelay reads back.
        map.put(DELAY_HOURS, "" + hour);
        map.put(DELAY_MINUTES, "" + minite);
        map.put(DELAY_SECONDS, "" + second);
        SceneTask task = createOrUpdateTask(map);
        String routeCallback = mContext.getIntent().getStringExtra("keyCallback");
        if (TextUtils.isEmpty(routeCallback)) {
            internalCallback(task);
        } else {
            List<SceneTask> result = new ArrayList<>();
            result.add(task);
            routeCallback(result);
        }

    }

    /**
     * 写入场景数据模型
     */
    private void internalCallback(SceneTask result) {
        // Uses identity, not equality. A freshly built task is appended, while the reused
        // mOldeTask is updated at mIndex.
        if (result != mOldeTask) {
            SceneDataModelManager.getInstance().sceneTaskCreate(mSceneId, result);
        } else {
            SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId, result, mIndex);
        }
        SceneEventSender.updateSceneTask(-1, false);
        SceneEventSender.closeBeforeActivity();
    }

    /**
     * 抽象接口,将Task传输给注册人保存
     */
    private void routeCallback(List<SceneTask> result) {
        AbsSceneRouteService service = MicroContext.findServiceByInterface(AbsSceneRouteService.class.getName());
        if (service != null) {
            service.callbackSuccess(mContext.getIntent(), JSON.toJSONString(result));
        }
        // Closes this screen whether or not a route service was found.
        ActivityLauncher.finishActivity(mContext);


    }
}
