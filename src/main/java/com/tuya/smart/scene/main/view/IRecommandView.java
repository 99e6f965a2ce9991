/*
 * Two calls fill the recommended scene page: the header gets the scene's name, description,
 * background colour and image, and the lower part gets its conditions and actions.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.RecommendSceneActionWrapper;
import com.tuya.smart.scene.base.bean.RecommendSceneConditionWrapper;

import java.util.List;

/**
 * A recommended scene's page as RecommandPresenter drives it.
 */
public interface IRecommandView {
    void initTopView(String name, String description, String bgColor, String background);

    void initBottomView(List<RecommendSceneConditionWrapper> conditions, List<RecommendSceneActionWrapper> actions);
}
