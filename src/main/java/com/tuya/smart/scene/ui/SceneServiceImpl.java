/*
 * getView takes the strip view from the HouseSceneManager instance for the activity and returns it
 * straight away. If the scene domain service is present and the home id is not 0, it also requests
 * the home's scene lists. On success it only tells the scene list UI service that data has loaded.
 * Errors, recommendations and collections are ignored. onDestroy releases the same manager.
 */
package com.tuya.smart.scene.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.domain.api.AbsSceneDomainService;
import com.tuya.smart.domain.api.callback.ITuyaSceneListDataCallback;
import com.tuya.smart.list.ui.api.AbsSceneListUiService;
import com.tuya.smart.scene.api.SceneService;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.ui.widget.HouseSceneManager;

import java.util.List;

/**
 * The home page's scene strip (HouseSceneManager): its view, filled once the home's scenes are loaded.
 */
public class SceneServiceImpl extends SceneService {

    @Override
    public View getView(Activity activity, LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View view = HouseSceneManager.getInstance(activity).getView(inflater, container, attachToRoot);
        AbsSceneDomainService domain = MicroContext.findServiceByInterface(AbsSceneDomainService.class.getName());
        // With no domain service, or a home id of 0, no request is made and the view is returned
        // as is.
        if (domain != null && SceneUtil.getHomeId() != 0) {
            domain.getSceneListUseCase().getSceneListData(SceneUtil.getHomeId(), new ITuyaSceneListDataCallback() {
                @Override
                public void onSceneListSuccess(List<SmartSceneBean> manualList, List<SmartSceneBean> smartList) {
                    // The service is looked up at callback time. If it is absent, no signal is
                    // sent.
                    AbsSceneListUiService ui = MicroContext.findServiceByInterface(AbsSceneListUiService.class.getName());
                    if (ui != null) {
                        ui.sendSceneDataLoaded();
                    }
                }

                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSceneRecommendSuccess(List<SmartSceneBean> manualScenes, List<SmartSceneBean> smartScenes) {
                }

                @Override
                public void onSceneCollectionSuccess(List<SmartSceneBean> sceneBeans) {
                }
            });
        }
        // Returned before the request finishes. Any update arrives later through the callback.
        return view;
    }

    @Override
    public void onDestroy(Activity activity) {
        // Uses the activity-keyed manager, the same one getView used.
        HouseSceneManager.getInstance(activity).onDestroy();
    }
}
