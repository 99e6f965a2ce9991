/*
 * Serves scene execution logs and per-action execution details to the interactor layer. Each
 * network call is wrapped in an Async promise that turns the callback into a Result, and the
 * outcome is handed to the caller on the UI thread after conversion by ConvertUtils.
 * getSceneLogDetail also writes each action's raw detail list as JSON into a string store named
 * SCENE_LOG, keyed by action id. getSceneExceptionDetailList reads that store synchronously, so it
 * only returns data for an action after a detail fetch has cached it.
 */
package com.tuya.smart.scene.logs.data.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.scene.FusionSceneLogResBean;
import com.tuya.smart.asynclib.Async;
import com.tuya.smart.asynclib.rx.Attaches.Promise;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.data.Result;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.logs.data.convert.ConvertUtils;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrefStringStore;

public class SceneLogsRepositoryImpl implements SceneLogsRepository {

    /**
     * Used only to open the string store that caches action details between calls.
     */
    public final Context mContext;

    /**
     * Store name shared by the writer in getSceneLogDetail and the reader in
     * getSceneExceptionDetailList; both must use the same name.
     */
    public static final String SP_NAME_SCENE_LOG = "SCENE_LOG";

    public SceneLogsRepositoryImpl(Context context) {
        mContext = context;
    }

    /**
     * The lint suppression covers the unused value returned by finish; nothing keeps a handle to
     * cancel the request.
     */
    @Override
    @SuppressLint("CheckResult")
    public void getSceneLogs(long homeId, long startTime, long endTime, int limit, String eventId, long eventTime, GetSceneLogsCallback getSceneLogsCallback) {

        // The promise resolves exactly once per request, from whichever SDK callback fires, so
        // success and error share one downstream path.
        Async.action(new Promise<Result<FusionSceneLogResBean, String>>() {
            @Override
            public void call(final Resolve<Result<FusionSceneLogResBean, String>> resolve) {
                FusionWrapManager.getInstance().getSceneLogs(homeId, startTime, endTime, limit, eventId, eventTime, new ITuyaResultCallback<FusionSceneLogResBean>() {
                    @Override
                    public void onError(String errorCode, String error) {

                        // Only the error message is kept; the error code is dropped, and the
                        // observer tells the outcomes apart by whether failure is null.
                        resolve.resolve(new Result<FusionSceneLogResBean, String>(null, error));
                    }

                    @Override
                    public void onSuccess(FusionSceneLogResBean fusionSceneLogResBean) {
                        resolve.resolve(new Result<FusionSceneLogResBean, String>(fusionSceneLogResBean, null));
                    }
                });
            }
        }).nextOn(ThreadEnv.ui()).finish(new Observer<Result<FusionSceneLogResBean, String>>() {
            @Override
            public void push(Result<FusionSceneLogResBean, String> data) {
                // With no callback, conversion is skipped entirely; the request still runs.
                if (getSceneLogsCallback == null) return;

                if (data.failure == null) {
                    List<SceneLog> sceneLogList = ConvertUtils.dataSceneLogToDomain(data.success);
                    getSceneLogsCallback.onGetSceneLogsSuccess(sceneLogList);
                } else {
                    // Failure is reported without the error text, so callers cannot show the
                    // server's message.
                    getSceneLogsCallback.onGetSceneLogsFailure();
                }
            }
        });

    }


    @SuppressLint("CheckResult")
    @Override
    public void getSceneLogDetail(long homeId, String eventId, long ruleId, long eventTime, int type, GetSceneLogDetailsCallback getSceneLogDetailsCallback) {
        Async.action(new Promise<Result<ArrayList<SceneLogDetailBean>, String>>() {
            @Override
            public void call(Resolve<Result<ArrayList<SceneLogDetailBean>, String>> resolve) {
                // All lookup keys, including type, go straight to the SDK; this method does not
                // validate them.
                TuyaHomeSdk.getSceneManagerInstance().getSceneLogDetail(homeId, eventId, ruleId, eventTime, type, new ITuyaResultCallback<ArrayList<SceneLogDetailBean>>() {
                    @Override
                    public void onError(String errorCode, String error) {
                        resolve.resolve(new Result<ArrayList<SceneLogDetailBean>, String>(null, error));
                    }

                    @Override
                    public void onSuccess(ArrayList<SceneLogDetailBean> sceneLogDetailBeanList) {
                        resolve.resolve(new Result<ArrayList<SceneLogDetailBean>, String>(sceneLogDetailBeanList, null));
                    }
                });
            }
        }).nextOn(ThreadEnv.ui()).finish(new Observer<Result<ArrayList<SceneLogDetailBean>, String>>() {
            @Override
            public void push(Result<ArrayList<SceneLogDetailBean>, String> data) {
                if (getSceneLogDetailsCallback == null) return;

                if (data.failure == null) {
                    List<SceneLogDetail> sceneLogDetailList = ConvertUtils.dataSceneDetailToDomain(data.success);
                    // The caller gets the converted list before caching starts, so the cache may
                    // still be empty when the UI reacts to this callback.
                    getSceneLogDetailsCallback.onGetDetailSuccess(sceneLogDetailList);

                    // A null or empty response has already been delivered as an empty list; there
                    // is nothing to cache.
                    if (data.success == null || data.success.size() <= 0) {
                        return;
                    }

                    // cache each action's detail list so it can be read back by action id
                    for (SceneLogDetailBean sceneLogDetailBean : data.success) {
                        List<SceneLogDetailBean.Detail> execDetailList = sceneLogDetailBean.getDetail();
                        String tempId = sceneLogDetailBean.getActionId();
                        // fastjson serializes the raw SDK detail list; a later fetch for the same
                        // action id overwrites the earlier entry.
                        String value = JSON.toJSONString(execDetailList);
                        // A new store wrapper is built for each entry; all of them point at the
                        // same SCENE_LOG name.
                        new PrefStringStore(mContext, SP_NAME_SCENE_LOG).putStringValue(tempId, value);
                    }

                } else {
                    getSceneLogDetailsCallback.onGetDetailFailure();
                }
            }
        });
    }

    /**
     * Unlike the two fetch methods, this runs synchronously on the calling thread and invokes the
     * callback before returning.
     */
    @Override
    public void getSceneExceptionDetailList(String executorId, GetSceneExceptionDetailCallback getSceneExceptionDetailCallback) {

        // An action id that was never cached reads the empty default, so results depend on an
        // earlier getSceneLogDetail for that action.
        String value = new PrefStringStore(mContext, SP_NAME_SCENE_LOG).getStringValue(executorId, "");
        List<SceneLogDetailBean.Detail> execDetailList = JSON.parseArray(value, SceneLogDetailBean.Detail.class);
        // The converter turns a null parse result into an empty list, so the callback never
        // receives null.
        List<ExecExceptionDetail> execExceptionDetails = ConvertUtils.sceneLogDetailToExecExceptionDetail(execDetailList);

        if (getSceneExceptionDetailCallback != null) {
            getSceneExceptionDetailCallback.onGetDetailSuccess(execExceptionDetails);
        }
    }
}
