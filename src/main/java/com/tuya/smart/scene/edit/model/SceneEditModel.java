/*
 * Model used when editing an existing scene. It takes the shared scene being edited and appends
 * that scene's current actions to the inherited mOldTasks. It reads the scene map from the
 * launching activity's intent. isNeedShowUpdate reports whether any action uses an executor
 * outside SceneTaskManager's known list.
 */
package com.tuya.smart.scene.edit.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;

import java.util.List;
import java.util.Map;

public class SceneEditModel extends BaseSceneModel implements IBaseSceneModel {


    public SceneEditModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public SmartSceneBean createSceneBean() {
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        // The copy is skipped when either list is null. Because addAll appends, calling this twice
        // leaves duplicate old tasks.
        if (mOldTasks != null && smartSceneBean.getActions() != null) {
            mOldTasks.addAll(smartSceneBean.getActions());
        }
        return smartSceneBean;
    }

    @Override
    public Map<String, SmartSceneBean> createSceneMap() {
        // mContext must be an Activity, or the cast throws. The map comes from the extra
        // "scene_map_data" and is cast without checking.
        return (Map<String, SmartSceneBean>) ((Activity) mContext).getIntent().getSerializableExtra("scene_map_data");
    }

    /**
     * Linear scan using TextUtils.equals, so a null curAction matches a null entry.
     */
    public static boolean isContainAction(String[] actions, String curAction) {
        for (String action : actions) {
            if (TextUtils.equals(action, curAction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNeedShowUpdate() {
        boolean result = false;
        List<SceneTask> sceneTasks = mCurSceneData.getActions();
        if (sceneTasks == null || sceneTasks.isEmpty()) {
            return false;
        }
        // Stops at the first unknown executor. With known executors {"a","b"} and tasks using "a"
        // then "c", the result is true.
        for (SceneTask task : sceneTasks) {
            if (!isContainAction(SceneTaskManager.ACTIONEXECUTORS, task.getActionExecutor())) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean isRecommended() {
        return mCurSceneData.isRecommended();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
