/*
 * Maps scene-log beans from the network and SDK layers onto the module's own domain beans. The
 * list converters copy fields one by one into new objects, keep input order, and return a fresh
 * ArrayList. A null or empty input list gives an empty list, never null. The detail converter
 * calls the exception-detail converter for each entry, so each SceneLogDetail carries its own
 * converted sub-list.
 */
package com.tuya.smart.scene.logs.data.convert;

import com.tuya.iotfusion.api.scene.FusionSceneLogResBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    /**
     * Expects a non-null response bean, because getDatas is called on it directly; only its inner
     * list is checked for null or empty.
     */
    public static List<SceneLog> dataSceneLogToDomain(FusionSceneLogResBean sceneLogResBean) {
        ArrayList<SceneLog> arrayList = new ArrayList<>();
        List<FusionSceneLogResBean.SceneLog> datas = sceneLogResBean.getDatas();
        // A null or empty datas list skips the loop, so callers get an empty list they can bind
        // without a null check.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                FusionSceneLogResBean.SceneLog sceneLogBeanData = datas.get(i);
                SceneLog sceneLog = new SceneLog();
                sceneLog.setEventId(sceneLogBeanData.getEventId());
                sceneLog.setId(sceneLogBeanData.getId());
                sceneLog.setExecResult(sceneLogBeanData.getExecResult());
                // The domain execMessage holds the rule name, not a result message; the result
                // text goes into execResultMsg below.
                sceneLog.setExecMessage(sceneLogBeanData.getRuleName());
                sceneLog.setFailureCause(sceneLogBeanData.getFailureCause());
                sceneLog.setRuleId(sceneLogBeanData.getRuleId());
                sceneLog.setExecTime(sceneLogBeanData.getExecTime());
                sceneLog.setUid(sceneLogBeanData.getUid());
                sceneLog.setExecResultMsg(sceneLogBeanData.getExecResultMsg());
                arrayList.add(sceneLog);
            }
        }
        return arrayList;
    }


    /**
     * The returned list has one SceneLogDetail per bean, in the same order, so index i of the
     * output matches index i of the input.
     */
    public static List<SceneLogDetail> dataSceneDetailToDomain(List<SceneLogDetailBean> data) {
        ArrayList<SceneLogDetail> arrayList = new ArrayList<>();
        if (data != null && data.size() > 0) {

            for (int i = 0; i < data.size(); i++) {
                SceneLogDetailBean sceneLogDetailBean = data.get(i);
                SceneLogDetail sceneLogDetail = new SceneLogDetail();
                sceneLogDetail.setActionId(sceneLogDetailBean.getActionId());
                sceneLogDetail.setActionEntityId(sceneLogDetailBean.getActionEntityId());
                sceneLogDetail.setActionEntityName(sceneLogDetailBean.getActionEntityName());
                sceneLogDetail.setExecuteTime(sceneLogDetailBean.getExecuteTime());
                sceneLogDetail.setExecStatus(sceneLogDetailBean.getExecStatus());
                sceneLogDetail.setErrorCode(sceneLogDetailBean.getErrorCode());
                sceneLogDetail.setErrorMsg(sceneLogDetailBean.getErrorMsg());
                // The source field is actionEntityUrl but the domain setter is actionUrl; keep
                // this pairing when renaming either side.
                sceneLogDetail.setActionUrl(sceneLogDetailBean.getActionEntityUrl());
                sceneLogDetail.setActionExecutor(sceneLogDetailBean.getActionExecutor());
                // The nested detail list is converted through the method below, so a bean with a
                // null or empty detail list gets an empty exception list, not null.
                sceneLogDetail.setExecExceptionDetailList(sceneLogDetailToExecExceptionDetail(sceneLogDetailBean.getDetail()));
                arrayList.add(sceneLogDetail);

            }
        }
        return arrayList;
    }


    /**
     * Also called on its own by the repository, with lists parsed back from cached JSON, so it
     * must handle a null list.
     */
    public static List<ExecExceptionDetail> sceneLogDetailToExecExceptionDetail(List<SceneLogDetailBean.Detail> data) {
        List<ExecExceptionDetail> execExceptionDetailList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                SceneLogDetailBean.Detail detail = data.get(i);
                ExecExceptionDetail execExceptionDetail = new ExecExceptionDetail();
                execExceptionDetail.setId(detail.getDetailId());
                execExceptionDetail.setName(detail.getDetailName());
                execExceptionDetail.setMsg(detail.getMsg());
                execExceptionDetail.setStatus(detail.getStatus());
                execExceptionDetail.setIcon(detail.getIcon());
                execExceptionDetailList.add(execExceptionDetail);
            }
        }
        return execExceptionDetailList;
    }
}
