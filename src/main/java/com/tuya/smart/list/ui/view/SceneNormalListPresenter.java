/*
 * Loads scene lists for one home through a scene-list use case found via the service manager, then
 * hands the results to DisposeSceneBeanWrapper and the view. sceneType decides which requests run:
 * type 3 asks for recommended and, when the mall is supported, collected lists, while other types
 * ask for the scene list. Nearly every request reports to the shared mDataCallback, and homeId is
 * read by all of them, so a family shift or home lookup changes where later requests go. The
 * constructor registers the listener callback and the event bus, and onDestroy removes both before
 * releasing the use cases.
 */
package com.tuya.smart.list.ui.view;

import android.content.Context;

import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.domain.api.AbsSceneDomainService;
import com.tuya.smart.domain.api.api.ISceneListListenerUseCase;
import com.tuya.smart.domain.api.api.ISceneListUseCase;
import com.tuya.smart.domain.api.callback.ISceneListenerCallback;
import com.tuya.smart.domain.api.callback.ITuyaSceneListDataCallback;
import com.tuya.smart.domain.api.callback.ITuyaSceneResultCallback;
import com.tuya.smart.list.ui.data.DisposeSceneBeanWrapper;
import com.tuya.smart.list.ui.listener.ISceneListView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.syteno.stencil.event.UIUpdateEvent;

import java.util.List;

import unnamed.GroupAnalyticsTracker;
import unnamed.SceneEventMessage;

public class SceneNormalListPresenter extends BasePresenter implements UIUpdateEvent {
    public static final String TAG = SceneNormalListPresenter.class.getSimpleName();
    public DisposeSceneBeanWrapper mDisposeSceneBeanWrapper;
    public ISceneListUseCase mSceneListUseCase;
    public ISceneListListenerUseCase mISceneListListenerUseCase;
    /**
     * 0 selects the local manual scenes, 3 selects recommended and collected lists, and any other
     * value selects the local smart scenes.
     */
    public int sceneType;
    /**
     * Starts from SceneUtil.getHomeId(), then is replaced by the getSceneData lookup and by
     * onFamilyShift; every request reads it at call time.
     */
    public long homeId;
    public Context mContext;

    public ISceneListView mView;
    /**
     * Gates only the smart-update refresh below; it is changed through setStart.
     */
    public boolean start = true;

    public ISceneListenerCallback mListenerCallback = new ISceneListenerCallback() {
        @Override
        public void onDevSceneListUpdate(List<SceneBean> scenes) {
            // Only the cache is updated here; the view is not redrawn until a later list request
            // succeeds.
            mSceneListUseCase.updateCache(scenes);
        }

        @Override
        public void onSmartUpdateListener() {
            // While start is false, smart updates are dropped, and nothing shown here requests
            // them again later.
            if (start) {
                mSceneListUseCase.getSceneListData(homeId, mDataCallback);
            }
        }

        @Override
        public void onCollectionsUpdateListener() {
            // After a 300 delay, collected and recommended lists are both fetched, and their
            // results arrive through mDataCallback.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSceneListUseCase.getCollectSceneListData(homeId, mDataCallback);
                    mSceneListUseCase.getRecommendSceneListData(homeId, mDataCallback);
                }
            },300);
        }

        @Override
        public void onFamilyShift(long homeId, String homeName) {
            // The parameter shadows the field, so the outer instance is named to store the new
            // home before the refresh reads it.
            SceneNormalListPresenter.this.homeId = homeId;
            reFreshList();
        }
    };

    public ITuyaSceneListDataCallback mDataCallback = new ITuyaSceneListDataCallback() {
        @Override
        public void onError(String errorCode, String errorMessage) {
            // An error only ends the loading state; whatever the view already shows stays in
            // place.
            mView.loadFinish();
        }

        @Override
        public void onSceneRecommendSuccess(List<SmartSceneBean> sceneBeans, List<SmartSceneBean> recommandSceneBeans) {
            // Renders from the local recommended cache, not from the lists passed in, and only for
            // type 3.
            if (sceneType == 3) {
                mDisposeSceneBeanWrapper.doRecommendTaskFuture(
                        mSceneListUseCase.getLocalRecommendSmartSceneBeans(), mView, sceneType);
            }
        }

        @Override
        public void onSceneCollectionSuccess(List<SmartSceneBean> collections) {
        }

        @Override
        public void onSceneListSuccess(List<SmartSceneBean> sceneBeans, List<SmartSceneBean> recommandSceneBeans) {
            // Types other than 0 and 3 render the smart scene cache here; type 3 renders nothing.
            boolean isManual = (sceneType == 0);
            if (sceneType != 3) {
                // With sceneType 0, isManual picks getLocalManualSceneBeans; with 5, for example,
                // it picks getLocalSmartSceneBeans.
                mDisposeSceneBeanWrapper.doSceneTaskFuture(isManual ? mSceneListUseCase.getLocalManualSceneBeans() : mSceneListUseCase.getLocalSmartSceneBeans(),
                        mView, sceneType);
            }
            // Loading ends for every type, including 3, where nothing was rendered above.
            mView.loadFinish();
            GroupAnalyticsTracker.sendUpdateSceneList(null);
        }
    };


    public SceneNormalListPresenter(Context context, ISceneListView iSceneListView, int sceneType) {
        super(context);
        mContext = context;
        mView = iSceneListView;
        this.sceneType = sceneType;
        // The service is looked up by its interface name, and both use cases come from it.
        AbsSceneDomainService absSceneDomainService = ((AbsSceneDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsSceneDomainService.class.getName()));
        mSceneListUseCase = absSceneDomainService.getSceneListUseCase();
        mISceneListListenerUseCase = absSceneDomainService.getSceneLisListenerUseCase();
        // The listener use case is initialised before the observer is registered on it.
        mISceneListListenerUseCase.initSceneUseCaseListener();
        mISceneListListenerUseCase.registerSceneListenerObserver(mListenerCallback);

        mDisposeSceneBeanWrapper = new DisposeSceneBeanWrapper(context);
        homeId = SceneUtil.getHomeId();
        // Registration lets onEventMainThread receive SceneEventMessage; onDestroy must unregister
        // it.
        TuyaSmartSdk.getEventBus().register(this);
    }

    public void getSceneData() {
        // Loading starts before the asynchronous home lookup; mDataCallback ends it later.
        mView.loadStart();
        SceneUtil.getCurrentHomeId(new OnCurrentFamilyGetter() {
            @Override
            public void onCurrentFamilyInfoGet(long l, String s) {
                // The current family id replaces homeId before any request is made.
                homeId = l;
                if (sceneType == 3) {
                    mSceneListUseCase.getRecommendSceneListData(homeId, mDataCallback);
                    //含有场景商城才获取，否则不需要获取
                    if (mSceneListUseCase.isSupportMall()) {
                        mSceneListUseCase.getCollectSceneListData(homeId, mDataCallback);
                    }
                } else {
                    mSceneListUseCase.getSceneListData(homeId, mDataCallback);
                }
                // Runs for every sceneType; the presenter does not handle these results itself.
                mSceneListUseCase.loadSceneLimitCount(homeId);
                //场景支持的设备种类
                mSceneListUseCase.getSceneAppearances();
            }
        });
    }

    public void getMoreRecommand() {
        mSceneListUseCase.getMoreRecommendSceneListData(homeId, new ITuyaSceneResultCallback<Object>() {
            // Success and error both end loading and call setFirstRecommand(true).
            @Override
            public void onSuccess(Object result) {
                mView.loadFinish();
                mView.setFirstRecommand(true);
            }

            // Errors end the loading state and allow another load-more request.
            @Override
            public void onError(String errorCode, String errorMsg) {
                mView.loadFinish();
                mView.setFirstRecommand(true);
            }
        });
    }


    /**
     * Returns 3 when type is 3 and the mall is supported, 2 when exactly one of these holds (type
     * 0 with mall, or type 3 without), and 1 when neither holds.
     */
    public int isSatisfyTheLastLoadCount() {
        if (sceneType == 3 && mSceneListUseCase.isSupportMall()) {
            return 3;
        } else if (sceneType == 3 ^ mSceneListUseCase.isSupportMall()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed first so listener callbacks, which call mSceneListUseCase, stop
        // before the use cases are destroyed.
        mISceneListListenerUseCase.unRegisterSceneListenerObserver(mListenerCallback);
        mISceneListListenerUseCase.onDestroy();
        mSceneListUseCase.onDestroy();
        mDisposeSceneBeanWrapper.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    public void onEventMainThread(SceneEventMessage eventModel) {
        int type = eventModel.getEventType();
        // Only type 909 acts; it reloads the scene list whatever sceneType is, so for type 3 the
        // success callback renders nothing but still ends loading.
        if (type == 909) {
            mSceneListUseCase.getSceneListData(homeId, mDataCallback);
        }
    }

    /**
     * Unlike getSceneData, type 3 fetches only the recommended list here, while other types add
     * the collected list when the mall is supported; loadStart is not called.
     */
    public void reFreshList() {
        mSceneListUseCase.loadSceneLimitCount(homeId);
        if (sceneType == 3) {
            mSceneListUseCase.getRecommendSceneListData(homeId, mDataCallback);
        } else {
            mSceneListUseCase.getSceneListData(homeId, mDataCallback);
            if (mSceneListUseCase.isSupportMall()) {
                mSceneListUseCase.getCollectSceneListData(homeId, mDataCallback);
            }
        }

    }

    public void setStart(boolean start) {
        this.start = start;
    }
}
