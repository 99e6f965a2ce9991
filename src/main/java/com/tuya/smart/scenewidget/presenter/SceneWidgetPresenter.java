/*
 * Runs the scene shortcut widget's screen logic: it keeps the list of manual scenes up to date and
 * runs a scene when it is tapped. The constructor registers the presenter with the SDK event bus
 * and with device, family and scene-data services looked up through MicroContext. The handled
 * change signals all go through dataUpdate into requestSceneList, which reads the current family,
 * loads its home detail if none is cached, then fetches scenes and passes the condition-free ones
 * to the view. Tapping a scene calls operateScene, which splits its tasks between local ZigBee
 * execution and cloud execution. Per-scene state lives in executor and executorTime and is timed
 * on a main-thread Handler. onDestroy must be called to drop the registrations.
 */
package com.tuya.smart.scenewidget.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.api.SceneDataUpdateListener;
import com.tuya.smart.scenewidget.SceneDataManager;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.iview.SceneContract;
import com.tuya.smart.scenewidget.utils.SceneUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.UIUpdateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.SceneEventMessage;

public class SceneWidgetPresenter implements SceneContract.Presenter, UIUpdateEvent {

    public static final String TAG = "SceneWidgetPresenter";
    public SceneContract.View mView;
    public AbsDeviceService mDeviceService;
    public AbsFamilyService mFamilyService;
    public SceneDataService mSceneDataService;

    /**
     * Execution state per scene id, shared with SceneDataManager through updateStatus. Entries are
     * never removed; they go back to NORMAL after each run.
     */
    public HashMap<String, ExecuteStatus> executor;
    /**
     * Start time in milliseconds per scene id. notifyResult reads it to hold the executing state
     * for at least one second, so an entry must exist before notifyResult runs for that id.
     */
    public HashMap<String, Long> executorTime;

    /**
     * Bound to the main looper, so the delayed status changes run on the UI thread whatever thread
     * the SDK result callbacks use.
     */
    public Handler mHandler;

    /**
     * Links view and presenter both ways. Each service lookup may return null, so every
     * registration is guarded; later calls check the same fields again.
     */
    public SceneWidgetPresenter(Context context, SceneContract.View view) {
        mView = view;
        mView.setPresenter(this);

        TuyaSdk.getEventBus().register(this);

        executor = new HashMap<>();
        executorTime = new HashMap<>();

        mHandler = new Handler(Looper.getMainLooper());

        mDeviceService = (AbsDeviceService) MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        mFamilyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        mSceneDataService = (SceneDataService) MicroContext.findServiceByInterface(SceneDataService.class.getName());
        if (mDeviceService != null) {
            mDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
        }

        if (mFamilyService != null) {
            mFamilyService.registerFamilyShiftObserver(observer);
        }
        if (mSceneDataService != null) {
            mSceneDataService.registerSceneDataUpdateListener(sceneDataUpdateListener);
        }
    }

    /**
     * Of these callbacks, only device removal and group dissolution refresh the scene list; all
     * the others do nothing.
     */
    public OnDeviceServiceListener onDeviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onDevicesAdd(List<String> deviceIds, boolean successOrFailure) {

        }

        @Override
        public void onDeviceRemoved(String devId) {
            dataUpdate();
        }

        @Override
        public void onShareFamilyRemoved() {

        }

        @Override
        public void onGroupAdd(long groupId) {

        }

        @Override
        public void onGroupDissolved(long groupId) {
            dataUpdate();
        }

        @Override
        public void onDeviceNameChanged(String s, String s1) {

        }

        @Override
        public void onGroupNameChanged(long l, String s) {

        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> list) {

        }

        @Override
        public void onShareGroupChanged(List<GroupBean> list) {

        }
    };

    /**
     * One-shot handler for the current family. It sets the title, makes sure a HomeBean exists,
     * and lists scenes on either outcome of the detail fetch. Then it cancels itself so that later
     * deliveries do not trigger another load.
     */
    public OnCurrentFamilyGetter mGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long id, String name) {
            mView.updateTitle(name);

            if (TuyaHomeSdk.newHomeInstance(id).getHomeBean() == null) {
                TuyaHomeSdk.newHomeInstance(id).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        getSceneList();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        getSceneList();
                    }
                });
            } else {
                getSceneList();
            }


            if (mFamilyService != null) {
                mFamilyService.cancelRequestCurrentFamilyInfo(mGetter);
            }

        }
    };

    /**
     * A family id of 0 means no home is selected, so the view shows its empty state instead of
     * reloading.
     */
    public OnFamilyChangeObserver observer = new OnFamilyChangeExObserver() {

        @Override
        public void onFamilyShift(long l, String s) {
            if (l == 0) {
                mView.noHome();
            } else {
                dataUpdate();
            }
        }

        @Override
        public void onCurrentFamilyNameChanged(String s) {

        }

        @Override
        public void onCurrentFamilyRemoved(long l, String s, boolean b) {

        }

        @Override
        public void onNotifyNoneFamily() {
            mView.noHome();
        }
    };

    /**
     * Any scene data change reloads the list through the same current-family path.
     */
    public SceneDataUpdateListener sceneDataUpdateListener = new SceneDataUpdateListener() {

        @Override
        public void onSceneDataUpdate() {
            dataUpdate();
        }
    };

    /**
     * The single refresh entry point, used by the device, family, scene-data and event-bus
     * triggers.
     */
    private void dataUpdate() {
        requestSceneList();
    }

    /**
     * On login, the three listeners are registered again; on logout, they are removed, so no
     * refresh runs while signed out. The event-bus registration is left untouched in both cases.
     */
    @Override
    public void onAccountChanged() {
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            if (mDeviceService != null) {
                mDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
            }
            if (mFamilyService != null) {
                mFamilyService.registerFamilyShiftObserver(observer);
            }
            if (mSceneDataService != null) {
                mSceneDataService.registerSceneDataUpdateListener(sceneDataUpdateListener);
            }
        } else {
            if (mDeviceService != null) {
                mDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
            }

            if (mFamilyService != null) {
                mFamilyService.unRegisterFamilyShiftObserver(observer);
            }

            if (mSceneDataService != null) {
                mSceneDataService.unRegisterSceneDataUpdateListener(sceneDataUpdateListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes both kinds of registration made in the constructor, so callbacks stop reaching
        // the view.
        TuyaSdk.getEventBus().unregister(this);
        if (mDeviceService != null) {
            mDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
        }
        if (mFamilyService != null) {
            mFamilyService.unRegisterFamilyShiftObserver(observer);
        }
        if (mSceneDataService != null) {
            mSceneDataService.unRegisterSceneDataUpdateListener(sceneDataUpdateListener);
        }
    }


    /**
     * Home id 0 or a missing scene manager shows the no-home state and skips the request. On an
     * error result nothing changes, so the grid keeps its previous items.
     */
    public void getSceneList() {
        if (SceneUtils.getHomeId() == 0 || TuyaHomeSdk.getSceneManagerInstance() == null) {
            mView.noHome();
            return;
        }
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(SceneUtils.getHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                // The capacity is only a size hint, because scenes with conditions are skipped.
                // For example, 3 scenes of which one has 2 conditions give 2 items.
                List<WidgetItemBean> widgetItemBeans = new ArrayList<>(result.size());
                for (SceneBean sceneBean : result) {
                    if (sceneBean.getConditions() != null && sceneBean.getConditions().size() != 0)
                        continue;
                    WidgetItemBean bean = new WidgetItemBean();
                    bean.setName(sceneBean.getName());
                    bean.setId(sceneBean.getId());
                    bean.setIconUrl(sceneBean.getBackground());
                    // Every listed item is marked as switched on and online, whatever the scene's
                    // real state.
                    bean.setSwitchOn(true);
                    bean.setOnline(true);
                    bean.setActions(sceneBean.getActions());
                    bean.setCoverIcon(sceneBean.getCoverIcon());
                    bean.setDisplayColor(sceneBean.getDisplayColor());
                    widgetItemBeans.add(bean);
                }
                mView.updateGridView(widgetItemBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }


    /**
     * Event-bus callback; any SceneEventMessage triggers a full refresh, and its content is
     * ignored.
     */
    public void onEventMainThread(final SceneEventMessage bean) {
        dataUpdate();
    }

    @Override
    public void operateOpenScene(ShortcutCommandBean bean) {
        operateScene(bean.getId());
    }

    @Override
    public void requestSceneList() {
        if (mFamilyService != null) {
            mFamilyService.requestCurrentFamilyInfo(mGetter);
        }
    }

    /**
     * operateScene always calls this, even with an empty task list. Status is tracked here only
     * when onlyLocal is true; otherwise executeScene tracks it. The EXECUTING check drops a
     * repeated local run of the same scene.
     */
    private void executeLocalScene(final String sceneId, final boolean onlyLocal, List<SceneTask> tasks) {
        if (onlyLocal) {
            if (executor.get(sceneId) == ExecuteStatus.EXECUTING) return;
            executor.put(sceneId, ExecuteStatus.EXECUTING);
            executorTime.put(sceneId, System.currentTimeMillis());
            updateStatus();
        }
        // The local scene object is built with two empty lists; only the tasks passed to
        // executeLocalScene are run.
        TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(new ArrayList<>(), new ArrayList<>())
                .executeLocalScene(tasks, new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        if (onlyLocal) {
                            notifyResult(sceneId, false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (onlyLocal) {
                            notifyResult(sceneId, true);
                        }
                    }
                });
    }

    /**
     * Runs the whole scene in the cloud. This method has no guard of its own against a repeat run;
     * operateScene's hasExecuting check is the only one.
     */
    private void executeScene(final String sceneId) {

        executor.put(sceneId, ExecuteStatus.EXECUTING);
        executorTime.put(sceneId, System.currentTimeMillis());
        updateStatus();

        TuyaHomeSdk.newSceneInstance(sceneId).executeScene(new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                notifyResult(sceneId, false);
            }

            @Override
            public void onSuccess() {
                notifyResult(sceneId, true);
            }
        });
    }

    /**
     * Returns true while any scene is anywhere in its run-and-display cycle, not only while it is
     * EXECUTING. So taps on every scene are ignored until all entries are back to NORMAL.
     */
    private boolean hasExecuting() {
        Set<Map.Entry<String, ExecuteStatus>> entrys = executor.entrySet();
        for (Map.Entry<String, ExecuteStatus> item : entrys) {
            if (item.getValue() == ExecuteStatus.EXECUTING || item.getValue() == ExecuteStatus.EXECUTED || item.getValue() == ExecuteStatus.EXECUTE_FAIL) {
                return true;
            }
        }
        return false;
    }

    private void notifyResult(final String id, final boolean isSuccess) {
        // Example: a result 300 ms after the start gives delta 700, so EXECUTED appears at 1000 ms
        // and NORMAL at 2000 ms. A result after 1500 ms gives -500, so it is posted at once and
        // NORMAL follows one second later.
        long delta = 1000 - (System.currentTimeMillis() - executorTime.get(id));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executor.put(id, isSuccess ? ExecuteStatus.EXECUTED : ExecuteStatus.EXECUTE_FAIL);
                updateStatus();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        executor.put(id, ExecuteStatus.NORMAL);
                        updateStatus();
                    }
                }, 1000);  // 恢复状态需保持1s
            }
        }, delta <= 0 ? 0 : delta); // 执行动画需要保持1s，不够1s，则后延
    }

    /**
     * Example: 3 tasks, 2 of them for locally online ZigBee sub-devices. One task remains, so
     * onlyLocal is false. The 2 run locally without status tracking, and the whole scene also runs
     * in the cloud with tracking.
     */
    private void operateScene(final String sceneId) {
        if (hasExecuting()) return;
        List<SceneTask> subDevices = new ArrayList<>();
        WidgetItemBean target = null;
        // An id not found here leaves target null and tasks empty, so onlyLocal is false and only
        // the cloud run does anything.
        List<WidgetItemBean> allData = SceneDataManager.getInstance().getData();
        for (WidgetItemBean action : allData) {
            if (TextUtils.equals(action.getId(), sceneId)) {
                target = action;
                break;
            }
        }
        List<SceneTask> tasks = null;
        if (target != null && target.getActions() != null) {
            // Copied so that removeAll below does not change the action list stored in the
            // WidgetItemBean.
            tasks = new ArrayList<>(target.getActions());
        }
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        for (SceneTask task : tasks) {
            String id = task.getEntityId();
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            // A task runs locally only if its entity is a known ZigBee sub-device that is locally
            // online and SceneUtils accepts the task type.
            if (bean != null && bean.isZigBeeSubDev() && bean.getIsLocalOnline() && SceneUtils.isLocalSceneTask(task)) {
                subDevices.add(task);
            }
        }
        tasks.removeAll(subDevices);
        // Local-only execution needs at least one local task and no task left for the cloud.
        boolean onlyLocal = !subDevices.isEmpty() && tasks.isEmpty();
        executeLocalScene(sceneId, onlyLocal, subDevices);
        if (!onlyLocal) {
            executeScene(sceneId);
        }
    }

    /**
     * Pushes the map to SceneDataManager before telling the view, so the view redraws from the
     * updated statuses.
     */
    private void updateStatus() {
        SceneDataManager.getInstance().updateExecuteStatus(executor);
        mView.updateExecuteStatus();
    }

    /**
     * Each run goes EXECUTING, then EXECUTED or EXECUTE_FAIL, then NORMAL; the timing comes from
     * notifyResult.
     */
    public enum ExecuteStatus {
        EXECUTING,
        EXECUTED,
        EXECUTE_FAIL,
        NORMAL
    }
}
