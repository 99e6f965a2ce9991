/*
 * Backs a doorbell camera control panel. It keeps a list of panel functions and turns them into
 * ControlFuncBean items whose status follows the connection, recording and talking flags. Camera
 * notifications arrive through onEventMainThread, which updates those flags and forwards results
 * as numeric messages on mHandler. Clicks come back through onFuncClick, which lets the matching
 * function act on the same handler. The constructor registers with the SDK event bus, so onDestroy
 * must run to unregister.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.CutFunc;
import com.tuya.smart.camera.base.func.IPanelFunc;
import com.tuya.smart.camera.base.func.MonitorCheckFunc;
import com.tuya.smart.camera.base.func.PhotosFunc;
import com.tuya.smart.camera.base.func.PlayBackFunc;
import com.tuya.smart.camera.base.func.RecordFunc;
import com.tuya.smart.camera.base.func.TalkFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

public class ControlBoardModel extends BaseModel implements IControlBoardModel, CameraNotifyEvent {

    /**
     * Looked up by devId from the SDK data cache in the constructor; getDevId reads the id from
     * here.
     */
    public DeviceBean mDeviceBean;

    /**
     * Set only by a CONNECT notification with status 1 and cleared by any SESSION notification;
     * while it is false, every button but photos is disabled.
     */
    public boolean isConnecting;

    /**
     * Set by a record START with status 1; cleared by a start failure, a start status 0 or any
     * stop result.
     */
    public boolean isRecording = false;

    /**
     * Set by a talk START with status 1; cleared by a start with status 2 or a stop with status 1.
     */
    public boolean isTalking;

    /**
     * Built in the constructor; its order is the order of the beans that getPreviewFuncList
     * returns.
     */
    public List<IPanelFunc> mPreviewFuncList;

    /**
     * Created with this model as its callback, and also asked whether the motion monitor button is
     * offered.
     */
    public ITuyaMqttCameraDeviceManager mMqttDeviceManager;


    public static final int MSG_GOTO_MONITION_MONITOR_ACTIVITY = 91297;
    public static final int MSG_TALK_CLICK = 91293;
    public static final int MSG_RECORD_CLICK = 91294;
    public static final int MSG_SNAP_CLICK = 91295;
    public static final int MSG_PHOTOS_CLICK = 91300;
    public static final int MSG_PLAYBACK_CLICK = 91299;

    /**
     * Order matters: the manager must exist before initPreviewList asks it about motion support,
     * and mDeviceBean must be set before RecordFunc and CutFunc read getDevId.
     */
    public ControlBoardModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mMqttDeviceManager = new MqttIPCCameraDeviceManager(devId, this);
        initPreviewList();
        TuyaSdk.getEventBus().register(this);
    }

    private void initPreviewList() {
        // Reuses and clears the existing list on a repeat call instead of allocating a new one.
        if (null == mPreviewFuncList)
            mPreviewFuncList = new ArrayList<>();
        else mPreviewFuncList.clear();

        // MonitorCheckFunc is added only when motion monitoring is supported, so the list holds
        // five or six functions.
        if (mMqttDeviceManager.isSupportMotionMonitor())
            mPreviewFuncList.add(new MonitorCheckFunc());
        mPreviewFuncList.add(new TalkFunc());
        mPreviewFuncList.add(new RecordFunc(getDevId()));
        mPreviewFuncList.add(new CutFunc(getDevId()));
        mPreviewFuncList.add(new PlayBackFunc());
        mPreviewFuncList.add(new PhotosFunc());

    }

    /**
     * Writes each status into the shared IPanelFunc objects before collecting their beans, so
     * every call overwrites the previous statuses. With isOnline false it returns an empty list,
     * but getPreviewFuncList always passes true.
     */
    private List<ControlFuncBean> generateControlBeanList(List<IPanelFunc> iPanelFunList, boolean isOnline) {
        List<ControlFuncBean> controlFuncBeanList = new ArrayList<>();
        if (isOnline) {
            // Not connected yet: all functions except PhotosFunc become UN_ENABLE, and photos
            // keeps whatever status it last had.
            if (!isConnecting) {
                for (IPanelFunc item : iPanelFunList) {
                    if (!(item instanceof PhotosFunc)) {
                        item.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                    }
                    controlFuncBeanList.add(item.getControlBean());
                }
            } else {
                // Example: connected and recording gives record SELECT and every other item
                // UN_ENABLE.
                if (isRecording()) {
                    for (IPanelFunc item : iPanelFunList) {
                        if (!(item instanceof RecordFunc)) {
                            item.setStatus(ControlFuncBean.STATUS.UN_ENABLE);
                        } else {
                            item.setStatus(ControlFuncBean.STATUS.SELECT);
                        }
                        controlFuncBeanList.add(item.getControlBean());
                    }
                } else {
                    // Example: connected, idle and talking gives talk SELECT and the other items
                    // UN_SELECT; when not talking, every item is UN_SELECT.
                    for (IPanelFunc item : iPanelFunList) {
                        if (!(item instanceof TalkFunc)) {
                            item.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                        } else {
                            if (isTalking) {
                                item.setStatus(ControlFuncBean.STATUS.SELECT);
                            } else {
                                item.setStatus(ControlFuncBean.STATUS.UN_SELECT);
                            }
                        }
                        controlFuncBeanList.add(item.getControlBean());
                    }
                }
            }

        }
        return controlFuncBeanList;
    }


    @Override
    public void onDestroy() {
        // Counterpart of the register call in the constructor; without it the event bus keeps a
        // reference to this model and keeps delivering notifications to it.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public String getDevId() {
        // Reads the id from the cached bean rather than from the constructor argument.
        return mDeviceBean.getDevId();
    }


    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        switch ((cameraNotifyModel).getAction()) {
            case RECORD_RESULT:
                recordEventDeal(cameraNotifyModel);
                break;
            case PREVIEW:
                previewEventDeal(cameraNotifyModel);
                break;
            case CONNECT:
                connectEventDeal(cameraNotifyModel);
                break;
            case TALK_RESULT:
                talkEventDeal(cameraNotifyModel);
                break;
            case SESSION:
                // Any SESSION event counts as losing the connection, so the next bean list
                // disables the buttons; the error text goes to the handler with code 2033 and
                // argument 1.
                isConnecting = false;
                mHandler.sendMessage(MessageBuilder.getMessage(2033, 1, cameraNotifyModel.getErrorMsg()));
                break;
            default:
                break;
        }
    }

    private void connectEventDeal(CameraNotifyModel cameraNotifyModel) {
        // Only status 1 sets the flag; other statuses leave it unchanged, so a failed connect does
        // not clear an earlier success.
        if ((cameraNotifyModel).getStatus() == 1) {
            isConnecting = true;
        }
    }

    private void previewEventDeal(CameraNotifyModel cameraNotifyModel) {
        // Only START is handled. Statuses 0 and 2 send the error message with code 2041, while
        // status 1 sends the integer 0, so the receiver tells success from failure by the payload.
        switch ((cameraNotifyModel).getSubAction()) {
            case START:
                switch ((cameraNotifyModel).getStatus()) {
                    case 2:
                        mHandler.sendMessage(MessageBuilder.getMessage(2041, cameraNotifyModel.getErrorMsg()));
                        break;
                    case 1:
                        mHandler.sendMessage(MessageBuilder.getMessage(2041, 0));
                        break;
                    case 0:
                        mHandler.sendMessage(MessageBuilder.getMessage(2041, cameraNotifyModel.getErrorMsg()));
                        break;
                }
                break;
        }
    }

    @Override
    public List<ControlFuncBean> getPreviewFuncList() {
        return generateControlBeanList(mPreviewFuncList, true);
    }

    @Override
    public void onFuncClick(String id) {
        // Loops over a copy so that a function's onOperate can change mPreviewFuncList without
        // disturbing this loop.
        List<IPanelFunc> funList = new ArrayList<>();
        funList.addAll(mPreviewFuncList);
        for (IPanelFunc item : funList) {
            // Matches by suffix; only the first match in list order acts, and an id that matches
            // none does nothing.
            if (id.endsWith(item.getID())) {
                item.onOperate(id, mHandler);
                break;
            }
        }
    }

    private void recordEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch ((cameraNotifyModel).getSubAction()) {
            case START:
                // Status 1 starts recording and posts 2019, and status 2 posts 2018. Status 0
                // clears the flag with no message, because falling into default only breaks.
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        isRecording = true;
                        mHandler.sendEmptyMessage(2019);
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;
                    case 0:
                        isRecording = false;
                    default:
                        break;
                }
                break;
            case STOP:
                // Either stop result ends recording: status 2 posts 2018, the same code as a
                // failed start, and status 1 posts 2020 with the notification's object.
                switch ((cameraNotifyModel).getStatus()) {
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(2018);
                        break;

                    case 1:
                        isRecording = false;
                        mHandler.sendMessage(MessageBuilder.getMessage(2020, cameraNotifyModel.getObj()));
                        break;
                }
                break;
        }

    }

    private void talkEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch ((cameraNotifyModel).getSubAction()) {
            case START:
                // Status 2 posts 2021 and status 1 posts 2022; other statuses change nothing.
                switch ((cameraNotifyModel).getStatus()) {
                    case 2:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2021);
                        break;
                    case 1:
                        isTalking = true;
                        mHandler.sendEmptyMessage(2022);
                        break;
                }
                break;
            case STOP:
                // Only status 1 clears the flag and posts 2023, so any other stop status leaves
                // isTalking true and talk still selected.
                switch ((cameraNotifyModel).getStatus()) {
                    case 1:
                        isTalking = false;
                        mHandler.sendEmptyMessage(2023);
                        break;
                }
                break;

        }

    }


    @Override
    public boolean isTalking() {
        return isTalking;
    }


    @Override
    public boolean isRecording() {
        return isRecording;
    }


}
