/*
 * Declares the three lookups of the scene log screens, each answering through its own callback
 * interface rather than a return value.
 */
package com.tuya.smart.scene.logs.interactor.repository;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.List;

/** Where the scene logs come from: a home's runs, the actions of one run, and an action's failure details. */
public interface SceneLogsRepository {

    interface GetSceneLogsCallback {
        void onGetSceneLogsSuccess(List<SceneLog> logs);

        void onGetSceneLogsFailure();
    }

    interface GetSceneLogDetailsCallback {
        void onGetDetailSuccess(List<SceneLogDetail> details);

        void onGetDetailFailure();
    }

    /**
     * Has a success method only, so a failed lookup cannot be reported through it.
     */
    interface GetSceneExceptionDetailCallback {
        void onGetDetailSuccess(List<ExecExceptionDetail> details);
    }

    void getSceneLogs(long homeId, long startTime, long endTime, int limit, String eventId, long eventTime, GetSceneLogsCallback callback);

    /**
     * The detail screen passes type 0, and passes rule id 0 when the scene id yields no number.
     */
    void getSceneLogDetail(long homeId, String eventId, long ruleId, long eventTime, int type, GetSceneLogDetailsCallback callback);

    void getSceneExceptionDetailList(String executorId, GetSceneExceptionDetailCallback callback);
}
