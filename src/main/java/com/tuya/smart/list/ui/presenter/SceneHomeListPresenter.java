/*
 * Drives the scene home list screen. On each refresh it resolves the current home and its space,
 * asks the scene use case for that home's scene list, and asks the model for the back-home scene
 * status. The list result arrives in mDataCallback and is wrapped for the view. The back-home
 * result arrives in handleMessage and adds one extra item when the scene exists. Refreshes are
 * triggered by scene listener callbacks, recommendation deletions and SceneEventMessage events.
 * The constructor registers the listener and the event bus subscription, and onDestroy removes
 * both.
 */
package com.tuya.smart.list.ui.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.domain.api.AbsSceneDomainService;
import com.tuya.smart.domain.api.api.ISceneListListenerUseCase;
import com.tuya.smart.domain.api.api.ISceneListUseCase;
import com.tuya.smart.domain.api.callback.ISceneListenerCallback;
import com.tuya.smart.domain.api.callback.ITuyaSceneHomeListDataCallback;
import com.tuya.smart.list.ui.bean.SceneBackHomeBean;
import com.tuya.smart.list.ui.data.DisposeSceneBeanWrapper;
import com.tuya.smart.list.ui.model.SceneHomeListModel;
import com.tuya.smart.list.ui.view.ISceneHomeListView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.syteno.stencil.event.UIUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneEventMessage;

public class SceneHomeListPresenter extends BasePresenter implements DeleteRecommandEvent, UIUpdateEvent {

    public static final int MSG_SCENE_ENABLE_HOME_BACK_FAIL = 103;
    public static final int MSG_SCENE_ENABLE_HOME_BACK_SUCC = 102;
    public static final int MSG_SCENE_GET_HOME_BACK_FAIL = 101;
    public static final int MSG_SCENE_GET_HOME_BACK_SUCC = 100;

    public String TAG = "SceneHomeListPresenter";
    public ISceneHomeListView mView;
    public ISceneListUseCase mSceneListUseCase;
    public ISceneListListenerUseCase mISceneListListenerUseCase;
    public DisposeSceneBeanWrapper mDisposeSceneBeanWrapper;
    public Context mContext;

    public SceneHomeListModel mModel;

    public long homeId;
    public String spaceId;

    /**
     * mListenerCallback and mDataCallback are field initialisers, so they already exist when this
     * body registers them. The listener use case is initialised before the callback is registered.
     */
    public SceneHomeListPresenter(Context context, ISceneHomeListView view) {
        this.mContext = context;
        AbsSceneDomainService service = MicroContext.getServiceManager().findServiceByInterface(AbsSceneDomainService.class.getName());
        mSceneListUseCase = service.getSceneListUseCase();
        mView = view;
        mISceneListListenerUseCase = service.getSceneLisListenerUseCase();
        mISceneListListenerUseCase.initSceneUseCaseListener();
        mISceneListListenerUseCase.registerSceneListenerObserver(mListenerCallback);
        TuyaSmartSdk.getEventBus().register(this);

        mModel = new SceneHomeListModel(mContext, mHandler);
    }

    public ITuyaSceneHomeListDataCallback mDataCallback = new ITuyaSceneHomeListDataCallback() {
        @Override
        public void onSceneHomeListSuccess(List<SmartSceneBean> sceneHomes) {
            mView.loadFinish();
            List<SmartSceneBeanWrapper> datas = new ArrayList<>();
            for (int i = 0; i < sceneHomes.size(); i++) {
                datas.add(new SmartSceneBeanWrapper(sceneHomes.get(i), i, 64));
            }
            mView.refreshData(datas);

        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            mView.loadFinish();
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result)msg.obj;
        switch (msg.what) {
            case MSG_SCENE_GET_HOME_BACK_SUCC:
                SceneBackHomeBean backHomeBean = (SceneBackHomeBean) result.obj;
                // An item is added only when existScene is 1. It gets item type 81 and is enabled
                // only when enable is 1, so any other enable value shows it as off.
                if (backHomeBean.getExistScene() == 1) {
                    SmartSceneBeanWrapper wp = new SmartSceneBeanWrapper();
                    wp.setItemType(81);
                    if (backHomeBean.getEnable() == 1) {
                        wp.setEnable(true);
                    } else {
                        wp.setEnable(false);
                    }
                    mView.addHomeBackScene(wp);
                }
                break;
        }
        // Every message, handled here or not, is also passed to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(DeleteRecommandModel recommand) {
        reFreshList();
    }

    public void onEventMainThread(SceneEventMessage event) {
        reFreshList();
    }

    public void reFreshList() {
        // The home id is read again from SceneUtil on every refresh, so the id stored by
        // onFamilyShift is replaced here. spaceId changes only for a home id other than -1 and 0
        // that has a known home bean. Otherwise the previous spaceId is sent, which is null before
        // the first success.
        homeId = SceneUtil.getHomeId();
        if(homeId != -1 && homeId != 0) {
            FusionHomeBean homeBean = FusionSdk.getDataInstance().getHomeBean(homeId);
            if (homeBean != null) {
                spaceId = homeBean.getSpaceId();
            }
        }

        // The list request and the back-home request go out together, and their results arrive
        // independently.
        mSceneListUseCase.getSceneHomeListData(homeId, mDataCallback);

        mModel.getSceneBackHome(spaceId);
    }

    /**
     * Maps the switch to the server values 1 for on and 2 for off. It sends the spaceId resolved
     * by the last reFreshList, so a refresh needs to have run first.
     */
    public void enableSceneBackHome(boolean enable) {
        if (mModel == null) {
            return;
        }
        if (enable) {
            mModel.enableSceneBackHome(spaceId, 1);
        } else {
//            关闭
            mModel.enableSceneBackHome(spaceId, 2);
        }
    }

    public ISceneListenerCallback mListenerCallback = new ISceneListenerCallback() {
        @Override
        public void onSmartUpdateListener() {
            reFreshList();
        }

        @Override
        public void onDevSceneListUpdate(List<SceneBean> scenes) {
            // Device scene updates only refresh the use case's cache and do not reload the list
            // here.
            mSceneListUseCase.updateCache(scenes);
        }

        @Override
        public void onCollectionsUpdateListener() {

        }

        @Override
        public void onFamilyShift(long id, String name) {
            homeId = id;
            reFreshList();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        mISceneListListenerUseCase.unRegisterSceneListenerObserver(mListenerCallback);
        TuyaSmartSdk.getEventBus().unregister(this);
    }
}
