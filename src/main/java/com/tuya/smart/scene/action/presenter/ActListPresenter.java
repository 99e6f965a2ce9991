/*
 * The shared base of function-list presenters. The constructor reads the scene, device, group,
 * edit index and saved task from the intent, builds an ActionListModel that reports through this
 * presenter's handler, and registers on the SDK event bus. The model's results arrive as
 * MSG_LIST_SUCC or MSG_LIST_FAIL and redraw or report an error. A value page sends its choice back
 * as a SceneModifyFunctionEventModel, which is merged into the model. getActionData then folds all
 * chosen values into one data-point task. Subclasses provide initList and onTaskClick, and
 * onDestroy undoes the registration and the model.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.event.SceneModifyActionEvent;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.action.model.ActionListModel;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;

/**
 * The function list of a device (or group) action: loads the functions, opens a function's value page,
 * takes the chosen value back (SceneModifyFunctionEventModel) and builds the action from the chosen values.
 * An "extra_task_temp_id" edits the action at that place in the scene.
 */
public abstract class ActListPresenter extends BasePresenter implements SceneModifyActionEvent {
    /**
     * The message codes handleMessage matches; the model posts them to mHandler.
     */
    public static final int MSG_LIST_SUCC = 1201;
    public static final int MSG_LIST_FAIL = 1202;

    public Activity mContext;
    public IFuncListView mFuncView;
    public IActionListModel mModel;
    public String mSceneId;
    public String mDevId;
    /**
     * -1 when the extra is absent, meaning a new action rather than an edit.
     */
    public int mTempId;
    public boolean isGroup;
    /**
     * 0 when the extra is absent; read only when isGroup is true.
     */
    public long groupId;
    public SceneTask mSceneTask;

    public ActListPresenter(Activity activity, IFuncListView view) {
        super(activity);
        mContext = activity;
        mFuncView = view;
        Intent intent = activity.getIntent();
        mSceneId = intent.getStringExtra("extra_scene_id");
        mDevId = intent.getStringExtra("devId");
        mTempId = intent.getIntExtra("extra_task_temp_id", -1);
        isGroup = intent.getBooleanExtra("extra_is_group", false);
        groupId = intent.getLongExtra("extra_group_id", 0);
        String task = intent.getStringExtra("extra_task_data");
        // null when a new action is made. When set, getActionData reuses its id and entity name.
        mSceneTask = task == null ? null : JSON.parseObject(task, SceneTask.class);
        // The model gets this presenter's handler, so its load results come back through
        // handleMessage.
        mModel = new ActionListModel(activity, mHandler, isGroup);
        // Paired with the unregister in onDestroy; without it onEvent never receives the chosen
        // values.
        TuyaSdk.getEventBus().register(this);
    }

    public abstract void initList();

    public abstract void onTaskClick();

    public boolean isEdit() {
        return mTempId != -1;
    }

    /** A function's value page. */
    public void onItemClick(ActionBeanWrapper item) {
        Intent intent = new Intent(mContext, OperateListActivity.class);
        // The value page gets the function and the scene id, and is started with request code 0.
        intent.putExtra(OperateListPresenter.EXTRA_OPERATE_DATA, item);
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityLauncher.startActivity(mContext, intent, 0, false);
    }

    /** The value a function's page chose. */
    public void onEvent(SceneModifyFunctionEventModel model) {
        // The list is redrawn only when the model reports the change as applied.
        if (mModel.updateActionWrapper(model.getBean())) {
            mFuncView.updateList(mModel.getActionList());
        }
    }

    /** The action the chosen values make: one data-point action on the device (or group). */
    public List<SceneTask> getActionData() {
        Map<String, Object> dps = new HashMap<>();
        Map<String, Object> display = new HashMap<>();
        for (ActionBeanWrapper wrapper : mModel.getActionList()) {
            // Functions with no chosen key are skipped. If none has one, dps stays empty and the
            // result is an empty list.
            if (wrapper.getChooseKey() != null) {
                // putAll lets a later function overwrite an earlier one's entry when they share a
                // key.
                dps.putAll(OperatorGenerateDataManager.deviceMap(wrapper, wrapper.getChooseKey()));
                display.putAll(OperatorGenerateDataManager.deviceActionMap(mContext, wrapper, false, false, false, false));
            }
        }
        List<SceneTask> result = new ArrayList<>();
        if (dps.isEmpty()) {
            return result;
        }
        // A group task targets its group id as text (42 becomes "42"); anything else targets
        // mDevId.
        SceneTask task = FusionWrapManager.getInstance().createDpTask(isGroup ? String.valueOf(groupId) : mDevId, dps);
        if (isGroup) {
            task.setActionExecutor("deviceGroupDpIssue");
        }
        // An edit keeps the saved task's id and name. A new action takes its name from
        // "extra_group_name" for groups, or from the device's name, which is null when the device
        // is not found.
        if (mSceneTask != null) {
            task.setId(mSceneTask.getId());
            task.setEntityName(mSceneTask.getEntityName());
        } else {
            com.tuya.iotfusion.sdk.bean.FusionDeviceBean device = com.tuya.iotfusion.sdk.FusionSdk.getDataInstance().getDeviceBean(mDevId);
            task.setEntityName(isGroup ? mContext.getIntent().getStringExtra("extra_group_name") : device == null ? null : device.getName());
        }
        // The display map is built from the same chosen functions as dps.
        task.setActionDisplayNew(display);
        result.add(task);
        return result;
    }

    /** Back to the editor: the pages before it close. */
    public void backActivity() {
        // The earlier pages get their close event before this page finishes itself.
        SceneEventSender.closeBeforeActivity();
        mFuncView.finishActivity();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LIST_SUCC:
                mFuncView.updateList(mModel.getActionList());
                return true;
            case MSG_LIST_FAIL:
                // A failure carries a Result in msg.obj, whose code and text go to the error tip.
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                return true;
            default:
                // Any other code goes to the base presenter.
                return super.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // The model is destroyed last, after the event bus no longer delivers to this presenter.
        mModel.onDestroy();
    }
}
