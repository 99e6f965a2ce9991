/*
 * Declares the contract for the scene-list model. It covers loading families and per-home scene
 * limits, executing or toggling scenes, fetching and deleting home recommendations, and fetching
 * the scene guide banner. It also defines the int result codes the model uses.
 */
package com.tuya.smart.scene.main.model;

import com.tuya.smart.android.mvp.model.IModel;
import com.tuya.smart.domain.api.callback.ITuyaSceneResultCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;
import java.util.Map;

public interface ISceneListModel extends IModel {

    void requestFamilys();

    /**
     * The EXECUTE_ codes use -1 and 0 to 3, and the enable and recommendation codes use 5 to 7, so
     * every constant here has its own value.
     */
    int EXECUTE_OK = 0;

    int EXECUTE_DEFAULT = -1;

    int EXECUTE_ALL_OFFLINE = 1;

    int EXECUTE_ALL_REMOVE = 2;

    int EXECUTE_ILL = 3;

    int ENABLE_SCENE_FAIL = 5;

    int REQUEST_RECOM_FAIL = 6;

    int REQUEST_RECOM_SUC = 7;

    void updateSmartEnable(SmartSceneBean mSmartSceneBean);

    void execute(SceneMenuBean mSceneMenuBean);

    void executeRecommend(SceneMenuBean mSceneMenuBean);

    void enableSmart(String scenceId);

    void disableSmart(String scenceId);

    void executeLocalZigbee(List<SceneTask> actions);

    /**
     * 获取当前场景list
     */
    Map<String, SmartSceneBean> getSceneMap();

    /**
     * Returns an int verdict for the given menu item rather than executing it.
     */
    int canSceneExecute(SceneMenuBean mSceneMenuBean);

    void loadSceneNumLimit(long homeId);

    /**
     * SmartResporityImpl treats a null return as "no limit loaded" and reports -1 for both limits.
     */
    SceneNumLimitBean getSceneNumLimit();

    /**
     * Returns nothing; the recommended scenes for the home arrive only through the callback.
     */
    void getHomeRecommendData(long homeId, ITuyaSceneResultCallback<List<SmartSceneBean>> callback);

    void deleteRecommendScene(long id, String ruleId, ITuyaResultCallback<Boolean> callback);

    /**
     * Maps a menu item to the full scene bean behind it.
     */
    SmartSceneBean getSceneInfo(SceneMenuBean item);
    /**
     * 获取场景引导
     */
    void getSceneGuideBanner();
}
