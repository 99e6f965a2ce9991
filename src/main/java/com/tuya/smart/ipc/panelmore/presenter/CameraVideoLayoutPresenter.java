/*
 * Lets the user choose how video is laid out, from a settings list, and reports when the device
 * ends up in a different layout. Message 17020 carries an int selection, which is turned into a
 * VideoLayoutMode, kept in currentMode and sent to the model behind a loading indicator. Message
 * 17021 carries the device's answer: if its layout string differs from currentMode, an error
 * dialog opens. In both cases the indicator is hidden and the list is redrawn.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraVideoLayoutModel;
import com.tuya.smart.ipc.panelmore.model.ICameraVideoLayoutModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class CameraVideoLayoutPresenter extends BasePanelMorePresenter {
    public Context mContext;
    public IBaseListView mView;
    public ICameraVideoLayoutModel mModel;
    /**
     * Holds the most recent mode requested in handleVideoLayoutMode; the reply check in
     * handleMessage compares against it, so a reply with a value is expected to follow a request.
     */
    public VideoLayoutMode currentMode;

    public CameraVideoLayoutPresenter(Context context, IBaseListView mView, String devId) {
        super(context);
        this.mContext = context;
        this.mView = mView;
        mModel = new CameraVideoLayoutModel(context, mHandler, devId);
        setmModel(mModel);
        this.mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 17020:
                handleVideoLayoutMode(msg);

                break;
            case 17021:
                // msg.obj must be a Result or null; a null Result or a Result with a null obj
                // skips the comparison and goes straight to hiding the loading indicator and
                // redrawing.
                Result result = (Result) msg.obj;
                if (result != null && result.obj != null) {
                    String videoLayout = (String) result.obj;
                    // For example, if ZOOM was requested and the reported string is not ZOOM's dp
                    // value, the device did not apply the change and the busy dialog is shown.
                    if (!currentMode.getDpValue().equals(videoLayout)) {

                        showOperaErrorTip();
                    }

                }
                mView.hideLoading();

                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    private void showOperaErrorTip() {
        // A confirm-and-cancel dialog titled with the failure message and showing the busy message
        // as its text; no button action is attached here.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getResources().getString(R.string.ipc_errmsg_op_failed),
                mContext.getResources().getString(R.string.ipc_errmsg_dev_busy)).show();
    }

    private void handleVideoLayoutMode(Message msg) {
        int drawable = (int) msg.obj;
        VideoLayoutMode mode = null;
        // The int maps as 0 all, 1 full, 2 zoom; any other value leaves mode null, so nothing is
        // sent and currentMode keeps its earlier value.
        switch (drawable) {
            case 0:
                mode = VideoLayoutMode.ALL;
                break;
            case 2:
                mode = VideoLayoutMode.ZOOM;
                break;
            case 1:
                mode = VideoLayoutMode.FULL;
                break;
        }
        if (null != mode) {
            mView.showLoading();
            // currentMode is set before the request so that it is already in place when the answer
            // comes back as 17021.
            currentMode = mode;
            mModel.chooseVideoLayoutMode(mode);
        }
    }

    public void onChecked(String key, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(key, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
