/*
 * Drives the scene execution progress view. The constructor builds a model that shares this
 * handler, reads the delay times and delayed tasks, and schedules either the global timeout (no
 * delays) or the first delay. Each MSG_SCENE_DELAY takes the next delayed task off the front,
 * marks it finished and schedules the next delay, so mDelayTimes and mDelayDatas are used in
 * parallel, matched by position. A delayed device task also gets its own timeout keyed by entity
 * id. Model status changes and timeouts redraw the task list.
 */
package com.tuya.smart.scene.main.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.scene.main.model.SceneExecuteModel;
import com.tuya.smart.scene.main.view.ISceneExecuteView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

public class SceneExecutePresenter extends BasePresenter {
    // 加载状态的显示，超时的显示
    public static final int MSG_SECNE_LOADING = 911;
    public static final int MSG_TIME_OUT = 910;
    public static final int MSG_SCENE_DELAY = 912;
    public static final int MSG_TIME_OUT_DEVICE_TASK = 913;
    /**
     * Timeout of 40 000 ms, used both for the whole scene and for each delayed device task.
     */
    public static final long TIME_OUT = 40 * 1000L;

    public ISceneExecuteView mView;
    public ISceneExecuteModel mModel;
    public Context mContext;
    public List<Integer> mDelayTimes;
    public List<SceneTaskWrapper> mDelayDatas;

    public SceneExecutePresenter(Context context, ISceneExecuteView mView, SmartSceneBean smartSceneBean) {
        this.mView = mView;
        this.mContext = context;
        this.mModel = new SceneExecuteModel(context, mHandler, smartSceneBean);
        // The list is built here before the delay lists are read.
        mModel.getSceneTaskExecuteList();
        mDelayTimes = mModel.getDelayTimes();
        mDelayDatas = mModel.getDelayDatas();
        if (mDelayTimes == null || mDelayTimes.isEmpty()) {
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT);
        } else {
            // Delays are in seconds. For example, [5, 10] schedules the first message at 5000 ms
            // and leaves [10] for the next.
            mHandler.sendEmptyMessageDelayed(MSG_SCENE_DELAY, mDelayTimes.get(0) * 1000);
            mDelayTimes.remove(0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SceneExecuteModel.MSG_ITEM_STATUS_CHANGE: {
                mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                break;
            }
            case MSG_SCENE_DELAY: {
                if (mDelayDatas != null && !mDelayDatas.isEmpty()) {
                    // The task taken here pairs with the delay that just expired, because both
                    // lists are used from the front.
                    SceneTaskWrapper delayItem = mDelayDatas.remove(0);
                    mModel.delayFinish(delayItem);
                    if (TextUtils.equals(delayItem.getActionExecutor(), "dpIssue")) {
                        // 超时
                        Message message = mHandler.obtainMessage();
                        message.what = MSG_TIME_OUT_DEVICE_TASK;
                        message.obj = delayItem.getEntityId();
                        // The entity id travels with the timeout so that only that task's state is
                        // reset.
                        mHandler.sendMessageDelayed(message, TIME_OUT);
                        mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                    } else {
                        mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                    }
                }
                // Schedules the next delay only after this one fires, so the delays add up in
                // sequence rather than all starting at once.
                if (mDelayTimes != null && !mDelayTimes.isEmpty()) {
                    // 还有下一个点需要延迟
                    mHandler.sendEmptyMessageDelayed(MSG_SCENE_DELAY, mDelayTimes.get(0) * 1000);
                    mDelayTimes.remove(0);
                }
                break;
            }
            case MSG_SECNE_LOADING: {
                // 返回 ListData
                mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                break;
            }
            case MSG_TIME_OUT: {
                // Redraws only when the model reports that some task timed out.
                if (mModel.resetTimeOut()) {
                    StringBuilder deviceIds = new StringBuilder();
                    for (SceneTaskWrapper taskWrapper : mModel.getSceneTaskExecuteList()) {
                        if (taskWrapper.isTimeOut() && !taskWrapper.isExecuteSuccess()) {
                            // 超时并且执行失败的Task
                            deviceIds.append(taskWrapper.getEntityId());
                            deviceIds.append(",");
                        }
                    }
                    mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                }
                break;
            }
            case MSG_TIME_OUT_DEVICE_TASK: {
                String deviceId = (String) msg.obj;
                if (mModel.resetTaskTimeOut(deviceId)) {
                    mView.updateSceneTaskList(mModel.getSceneTaskExecuteList());
                }
                break;
            }
            default:
                break;
        }
        // Passes the message to the base class after handling it, and returns the base class's
        // result.
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        // Removes pending timeout and delay messages before the model is destroyed.
        mHandler.removeMessages(MSG_TIME_OUT);
        mHandler.removeMessages(MSG_SCENE_DELAY);
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }


    public void updateView() {
        List<SceneTaskWrapper> taskList = mModel.getSceneTaskExecuteList();
        int rowCount = taskList.size();
        // Rows are 56 dp each. Three or more rows are capped at 3.5 rows, otherwise there are
        // rowCount + 1 rows. For example, 2 tasks give 168 dp of list and 280 dp of content, and 5
        // tasks give 196 dp and 308 dp.
        float real = 56 * (rowCount >= 3 ? 3.5f : 1 + rowCount);
        int factHeight = Float.valueOf(real).intValue();
        mView.resetContentLayoutHeight(DensityUtil.dip2px(mContext, 112 + factHeight), DensityUtil.dip2px(mContext, factHeight));
        mView.updateSceneName(mContext.getResources().getString(R.string.ty_smart_scene_dialog_title));
        mView.updateSceneTaskList(taskList);
    }


}
