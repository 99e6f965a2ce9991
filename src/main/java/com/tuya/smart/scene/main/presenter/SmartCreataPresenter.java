/*
 * Runs the screen for creating a new scene. The constructor resets the shared edit bean, asks the
 * model for the condition list and the speech device list, and registers on the SDK event bus.
 * Condition results come back as handler messages that set the face-detect and door-recognition
 * flags and keep the entity-type 11 condition. The goto methods check scene, home or manual limits
 * through the interactor before opening the condition, edit or recommendation screens, and pass
 * the flags along as intent extras. Bus events refresh the view, open an edit screen or close the
 * page, and onDestroy undoes the registration.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.manager.SceneActivityManager;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.main.data.SmartResporityImpl;
import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.interactor.impl.SmartCreatInteractorImpl;
import com.tuya.smart.scene.main.model.SmartCreataModel;
import com.tuya.smart.scene.main.view.ISmartCreateView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityLauncher;

public class SmartCreataPresenter extends BasePresenter implements SceneTaskRefreshEvent, SceneConditionRefreshEvent, ScenePageCloseEvent, DeleteRecommandEvent {

    /**
     * What codes the model posts to mHandler once its condition request ends; handleMessage
     * switches on them, and msg.obj is a Result in both cases.
     */
    public static final int WHAT_CONDITIONS_SUC = 5001;
    public static final int WHAT_CONDITIONS_FAIL = 5002;

    public static final int ACTION_EXECUTE_DEVICE = 1;
    public static final int ACTION_EXECUTE_SMART = 2;
    public static final int ACTION_SEND_MESSAGE = 3;
    public static final int ACTION_DELAY = 4;


    public Activity mAc;

    public ISmartCreateView mSmartCreateView;
    public SmartCreataModel mModel;
    /**
     * These flags start false and are only ever set to true, by handleMessage. They are then
     * copied into every edit-screen intent.
     */
    public boolean isShowFaceDetect;
    public boolean isShowDoorReconition;
    /**
     * Set to true when the speech device request ends, whether it succeeds or fails.
     */
    public boolean isShowVoiceBroadcast;

    /**
     * Holds the last entity-type 11 condition from the loaded list. It stays null until conditions
     * arrive and is passed unchanged to the condition screen.
     */
    public ConditionBeanWrapper mMemberGoHome;
    public final SmartCreatInteractor mSmartCreatInteractor;

    public SmartCreataPresenter(Activity ac, ISmartCreateView createView) {
        mAc = ac;
        mSmartCreateView = createView;
        // Put a fresh bean in the shared singleton so a new scene starts empty. onEventMainThread
        // later reads this same singleton to choose which editor to open.
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(new SmartSceneBean());
        mModel = new SmartCreataModel(ac, mHandler);
        // Registering here means onDestroy must unregister. Otherwise the bus keeps delivering
        // events to this presenter after the page is gone.
        TuyaSdk.getEventBus().register(this);
        //初始化条件列表
        mModel.getConditionList();
        getSceneSpeechDeviceList();
        // Assigned last, but the requests above only answer later through the handler or
        // callbacks. The goto methods, which read this field, run from user actions after
        // construction.
        mSmartCreatInteractor = new SmartCreatInteractorImpl(new SmartResporityImpl(ac, mHandler));
    }

    public void getSceneSpeechDeviceList() {
        // The current home id is sent as its decimal string form.
        mModel.getSceneSpeechDeviceList(String.valueOf(FusionSdk.getHomeManagerInstance().getIotCurrentHomeId()), new Business.ResultListener<ArrayList<String>>() {
            // Both callbacks do the same thing, so the voice broadcast action is shown whatever
            // the server answers.
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> arrayList, String apiName) {
                isShowVoiceBroadcast = true;
                mSmartCreateView.showVoiceBroadAction(true);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> arrayList, String apiName) {
                isShowVoiceBroadcast = true;
                mSmartCreateView.showVoiceBroadAction(true);
            }
        });
    }

    public void gotoActionActivity(String devId, boolean sceneSuperType, boolean isSupportPower) {
        SceneActivityManager.getInstance().gotoActionActivity(mAc, devId, "", true, sceneSuperType, isSupportPower);
    }

    public void gotoConditionActivity(int requestCode) {

        // A true result means the limit is reached. The view then shows the limit notice and no
        // screen opens.
        if (mSmartCreatInteractor.checkSceneIsInLimit()) {
            mSmartCreateView.showExceedSceneNumLimitView();
            return;
        }

        SceneActivityManager.getInstance().gotoConditionActivity(mAc, requestCode, "", mMemberGoHome);
    }

    public void gotoConditionHomeSceneActivity(int requestCode) {

        if (mSmartCreatInteractor.checkHomeIsInLimit()) {
            mSmartCreateView.showExceedHomeNumLimitView();
            return;
        }

        // Opens the same screen as gotoConditionActivity, but here the home limit guards it
        // instead of the scene limit.
        SceneActivityManager.getInstance().gotoConditionActivity(mAc, requestCode, "", mMemberGoHome);

    }

    public void gotoEditSceneActivity(SmartSceneBean sceneDetailBean) {

        if (sceneDetailBean == null) {
            return;
        }

        // A scene with a null or empty condition list gets one entity-type 99 condition. The loop
        // below then applies the manual limit to it.
        if (sceneDetailBean.getConditions() == null || sceneDetailBean.getConditions().isEmpty()) {
            List<SceneCondition> list = new ArrayList<>();
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            list.add(condition);
            sceneDetailBean.setConditions(list);
        }


        //限制场景数量
        for (SceneCondition sceneCondition : sceneDetailBean.getConditions()) {

            if (sceneCondition.getEntityType() == 99) {
                if (mSmartCreatInteractor.checkMaunalIsInLimit()) {
                    mSmartCreateView.showExceedManualNumLimitView();
                    return;
                }
            } else {
                if (mSmartCreatInteractor.checkSceneIsInLimit()) {
                    mSmartCreateView.showExceedSceneNumLimitView();
                    return;
                }
            }

        }

        Intent intent = new Intent();

        intent.putExtra("extra_isSmartCreate", true);
        intent.putExtra("extra_exist_faceDetect", isShowFaceDetect);
        intent.putExtra("extra_exist_doorreconition", isShowDoorReconition);
        // The shared edit bean is replaced only after every limit check passes, so a refused scene
        // leaves the current bean alone.
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(sceneDetailBean);
        SceneEditService service = (SceneEditService) MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        // If no SceneEditService is registered, the method returns without opening anything.
        if (service != null) {
            service.gotoSmartEditActivity(mAc, intent, 0);
        }
    }

    public void gotoRecommendDetailActivity(SmartSceneBean sceneDataBean) {
        Intent intent = new Intent(mAc, RecommandActivity.class);
        // recommand_type is 0 when the list is empty (the bean gets a type-99 condition, is set on
        // top and becomes the edit bean). It is 1 when there are several conditions or one that is
        // not type 99 (the bean is enabled). A single type-99 condition, or a null bean, puts no
        // recommand_type extra at all.
        if (sceneDataBean != null && (sceneDataBean.getConditions() == null || sceneDataBean.getConditions().isEmpty())) {
            List<SceneCondition> list = new ArrayList<>();
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            list.add(condition);
            sceneDataBean.setConditions(list);
            sceneDataBean.setTop(true);
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(sceneDataBean);
            intent.putExtra("recommand_type", 0);
        } else if (sceneDataBean != null && sceneDataBean.getConditions() != null
                && (sceneDataBean.getConditions().size() > 1 || (sceneDataBean.getConditions().size() == 1 && sceneDataBean.getConditions().get(0).getEntityType() != 99))) {
            sceneDataBean.setEnabled(true);
            intent.putExtra("recommand_type", 1);
        }
        // This line runs even for a null bean, so the activity is always started with request code
        // 3.
        intent.putExtra("recommand_data", sceneDataBean);
        ActivityLauncher.startForResult(mAc, intent, 3, false);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case WHAT_CONDITIONS_SUC:
                Result conditionList = (Result) msg.obj;
                // The list is cast without a check. If it holds several type-11 conditions,
                // mMemberGoHome keeps the last one.
                List<ConditionBeanWrapper> list = (List<ConditionBeanWrapper>) conditionList.getObj();
                Iterator<ConditionBeanWrapper> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ConditionBeanWrapper condition = iterator.next();
                    if (condition.getEntityType() == 9) {
                        isShowFaceDetect = true;
                    }
                    if (condition.getEntityType() == 11) {
                        isShowDoorReconition = true;
                        mMemberGoHome = condition;
                    }

                }

                // The view receives the accumulated flags, so a flag set by an earlier load stays
                // true.
                mSmartCreateView.showFaceDetectAndDoorReconition(isShowFaceDetect, isShowDoorReconition);


                break;
            case WHAT_CONDITIONS_FAIL:

                Result error = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mAc, error.getErrorCode(), error.getError());
                break;
        }
        // Every message, handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        // Unregistering comes first, so no bus event reaches the model after it is destroyed.
        mModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEvent(SceneConditionRefreshModel sceneConditionRefreshModel) {
        mSmartCreateView.showConditionView(true);
    }

    @Override
    public void onEventMainThread(SceneTaskRefreshModel sceneTaskRefreshModel) {
        // Carries the same flags as gotoEditSceneActivity, plus the super-scene type and the voice
        // broadcast flag.
        Intent intent = new Intent();

        intent.putExtra("sceneSuperType", sceneTaskRefreshModel.isSuperScene());
        intent.putExtra("extra_isSmartCreate", true);
        intent.putExtra("extra_exist_faceDetect", isShowFaceDetect);
        intent.putExtra("extra_exist_doorreconition", isShowDoorReconition);
        intent.putExtra("extra_exist_voiceBroadcast", isShowVoiceBroadcast);
        SceneEditService service = (SceneEditService) MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        if (service != null) {
            // If the first condition of the shared bean has entity type 14 or 15, the home editor
            // opens; otherwise the smart editor does. get(0) expects the condition list to be
            // non-empty.
            if (SceneDataModelManager.getInstance().getCurEditSmartSceneBean() != null
                    && SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions() != null
                    && (SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(0).getEntityType() == 15
                    || SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(0).getEntityType() == 14)) {
                service.gotoHomeEditActivity(mAc, intent, 0);
            } else {
                service.gotoSmartEditActivity(mAc, intent, 0);
            }
        }


        // After the editor is launched, the creation page finishes with result code 3.
        ActivityLauncher.finishWithResult(mAc, 3);
    }

    /**
     * Checks the manual limit, then creates a single type-99 condition through the condition
     * manager (null first argument). It then calls showConditionView(false), the opposite of the
     * refresh event, which passes true.
     */
    public void saveManualCondition() {
        if (mSmartCreatInteractor.checkMaunalIsInLimit()) {
            mSmartCreateView.showExceedManualNumLimitView();
            return;
        }
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(99);
        SceneConditionManager.getInstance().sceneConditionCreate(null, condition);
        mSmartCreateView.showConditionView(false);
    }

    @Override
    public void onEvent(ScenePageCloseModel scenePageCloseModel) {
        // Only close events of type 1999 finish this page; all others are ignored.
        if (scenePageCloseModel.getType() == 1999) {
            mAc.finish();
        }
    }

    @Override
    public void onEvent(DeleteRecommandModel deleteRecommandModel) {
        // Only shows a toast; the recommendation list is not changed here.
        ToastUtil.shortToast(mAc.getApplicationContext(), R.string.ty_scene_recom_not_interest_toast);
    }
}
