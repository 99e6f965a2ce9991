/*
 * Answers scene-count and scene-limit queries: counts come from the lists held by the
 * SceneDataModelManager singleton, and limits come from the SceneNumLimitBean held by this
 * repository's own SceneListModel. Each limit getter returns -1 when no limit bean is available,
 * and SmartCreatInteractorImpl treats -1 as "never at limit".
 */
package com.tuya.smart.scene.main.data;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;
import com.tuya.smart.scene.main.model.SceneListModel;

import java.util.List;

public class SmartResporityImpl implements SmartRespority {

    /**
     * Built once per repository from the given context and handler; both limit getters read their
     * bean from it on every call, so no value is cached here.
     */
    public final SceneListModel mSceneListModel;

    public SmartResporityImpl(Context context, SafeHandler handler) {
        mSceneListModel = new SceneListModel(context, handler);
    }


    private List<SmartSceneBean> getMaunal() {
        return SceneDataModelManager.getInstance().getManualSceneBeans();
    }

    private List<SmartSceneBean> getHome() {
        return SceneDataModelManager.getInstance().getHomeSceneBeans();
    }

    private List<SmartSceneBean> getScene() {
        return SceneDataModelManager.getInstance().getSmartSceneBeans();
    }

    @Override
    public int getMaunalLimitNum() {
        // -1 stands for "no limit bean yet". The manual limit is the bean's scene limit, not its
        // automation limit.
        int num = -1;
        SceneNumLimitBean sceneNumLimitBean = mSceneListModel.getSceneNumLimit();
        if (sceneNumLimitBean != null) {
            num = sceneNumLimitBean.getSceneLimit();
        }
        return num;
    }

    @Override
    public int getSceneLimitNum() {
        // Same -1 sentinel as the manual limit, but this reads the bean's automation limit.
        int num = -1;
        SceneNumLimitBean sceneNumLimitBean = mSceneListModel.getSceneNumLimit();
        if (sceneNumLimitBean != null) {
            num = sceneNumLimitBean.getAutomationLimit();
        }
        return num;
    }

    @Override
    public int getMaunalNum() {
        // Reads the manager's current manual list on each call, so the count follows whatever the
        // manager holds at that moment.
        return getMaunal().size();
    }

    @Override
    public int getHomeNum() {
        return getHome().size();
    }

    @Override
    public int getSceneNum() {
        return getScene().size();
    }
}
