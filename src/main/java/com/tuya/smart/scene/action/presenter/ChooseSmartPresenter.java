/*
 * Turns scenes picked from a list into scene actions that trigger, enable or disable those scenes.
 * setSceneId and setRouteCallbackKey must be called before choose, because choose reads both
 * fields to decide where the tasks go. With no route key, the tasks are merged into the shared
 * scene data model, update and close events are sent, and the view is finished. With a key, the
 * tasks are sent as JSON to a registered route service and the pages are closed the same way.
 * getSmartList supplies the source list: manual scenes for type 0, automations for any other type.
 */
package com.tuya.smart.scene.action.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseSmartPresenter extends BasePresenter {
    public Context mContext;

    public IChooseSmartView mView;

    public String mSceneId;
    public String mRouteCallbackKey;

    public ChooseSmartPresenter(Context context, IChooseSmartView view) {
        mView = view;
        mContext = context;
    }

    public void setRouteCallbackKey(String mRouteCallbackKey) {
        this.mRouteCallbackKey = mRouteCallbackKey;
    }

    public void setSceneId(String mSceneId) {
        this.mSceneId = mSceneId;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 写入场景数据模型
     */
    private void internalCallback(List<SceneTask> result, int type) {
        // Maps the picker type to the data model's update category: 1 becomes 3, and every other
        // value becomes 2 (for example, 2 also becomes 2).
        int updateChooseType = type == 1 ? 3 : 2;
        SceneDataModelManager.getInstance().multiTaskUpdate(mSceneId, result, updateChooseType);
        SceneEventSender.updateSceneTask(-1, false);
        // Sends the close event before finishing, so earlier pages listening for it close along
        // with this one.
        SceneEventSender.closeBeforeActivity();
        mView.finishActivity();
    }


    /**
     * 抽象接口,将Task传输给注册人保存
     */
    private void routeCallback(List<SceneTask> result) {
        AbsSceneRouteService service = MicroContext.findServiceByInterface(AbsSceneRouteService.class.getName());
        if (service != null) {
            // Tasks are sent under the stored route key. If no service is found they are dropped,
            // but the pages are still closed.
            service.callbackSuccess(mRouteCallbackKey, JSON.toJSONString(result));
        }
        SceneEventSender.closeBeforeActivity();
        mView.finishActivity();
    }

    /**
     * 选择后操作
     */
    public void choose(List<SmartSceneBean> list, boolean isSlide, int type) {
        List<SceneTask> result = new ArrayList<>();
        // For an empty selection the toast text depends on type: 2 and 1 each have their own
        // message, and any other type shows an empty string.
        if (list.size() == 0) {
            String toast = "";
            if (type == 2) {
                toast = mContext.getString(R.string.ty_scene_please_select_touch_smart);
            } else if (type == 1) {
                toast = mContext.getString(R.string.ty_scene_please_select_scene_smart);
            }
            TYToast.showIcon(mContext, toast, ToastIcon.ATTENTION);
            return;
        } else {
            for (SmartSceneBean sceneBean : list) {
                HashMap<String, Object> dps = new HashMap<>();
                dps.put("-1", "-1");//无意义表明开启关闭
                SceneTask task = FusionWrapManager.getInstance().createDpTask(sceneBean.getId(), dps);
                // The executor property is cleared after the task is created; the task is instead
                // identified by the entity id and name set from the chosen scene.
                task.setExecutorProperty(null);
                task.setDevIcon(sceneBean.getBackground());
                task.setEntityId(sceneBean.getId());
                task.setEntityName(sceneBean.getName());
                // 设置任务动作
                if (sceneBean.getConditions() != null && sceneBean.getConditions().size() > 0) {
                    if (sceneBean.getConditions().size() == 1 && sceneBean.getConditions().get(0).getEntityType() == 99) {
                        task.setActionExecutor("ruleTrigger");
                    } else {
                        task.setActionExecutor(sceneBean.isEnabled() ? "ruleEnable" : "ruleDisable");
                    }
                } else {
                    task.setActionExecutor("ruleTrigger");
                }
                result.add(task);
            }
        }
        if (TextUtils.isEmpty(mRouteCallbackKey)) {
            internalCallback(result, type);
        } else {
            routeCallback(result);
        }

    }

    public List<SmartSceneBean> getSmartList(int type) {
        // Only type 0 selects manual scenes; every other value returns the automation list.
        if (type == 0) {
            return SceneDataModelManager.getInstance().getManualSceneBeans();
        }
        return SceneDataModelManager.getInstance().getSmartSceneBeans();
    }
}
