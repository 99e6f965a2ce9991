/*
 * Model used when creating a scene. Its scene bean is the one SceneDataModelManager currently
 * holds for editing, it supplies no scene map, and it never reports the scene as recommended.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import java.util.Map;

public class SceneCreateModel extends BaseSceneModel {
    public SceneCreateModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public SmartSceneBean createSceneBean() {
        return SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
    }

    @Override
    public Map<String, SmartSceneBean> createSceneMap() {
        // Callers must accept null here, because creation has no existing scene map.
        return null;
    }

    @Override
    public boolean isRecommended() {
        return false;
    }
}
