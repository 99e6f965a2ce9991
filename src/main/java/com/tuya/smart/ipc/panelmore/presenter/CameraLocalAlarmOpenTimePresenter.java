/*
 * Backs the screen that sets when motion alarms are active. On creation it shows the panel with
 * the model's all-time flag, provided the device supports both required data points, and gives the
 * view the stored start and end times. Later messages refresh that panel (1203), close the screen
 * (10001) or show a failure toast (10002). New time ranges are written to the model as one
 * "start|end" string.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraLocalAlarmOpenTimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraAlarmOpenTimeModel;
import com.tuya.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;

import java.util.Date;

public class CameraLocalAlarmOpenTimePresenter extends BasePanelMorePresenter {
    public ILocalAlarmOpenTimeView mView;
    /**
     * Never passed to setmModel, so the inherited onResume and onPause do not reach it.
     */
    public ICameraAlarmOpenTimeModel mModel;
    public Context mContext;

    public CameraLocalAlarmOpenTimePresenter(Context context, ILocalAlarmOpenTimeView view, String devId) {
        super(context);
        this.mContext = context;
        this.mView = view;
        mModel = new CameraLocalAlarmOpenTimeModel(context, devId, mHandler);

        panelShow();
        getMotionMonitorTimePieceValue();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1203:
                panelShow();
                break;
            case 10001:
                mView.finishActivity();
                break;
            case 10002:
                ToastUtil.showToast(mContext, R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void panelShow() {

        if (mModel == null) {
            return;
        }
        // Both data points must be supported; if either is missing, the panel is not shown at all.
        if (!mModel.isSupportDp114() || !mModel.isSupportDp135() ) {
            return;
        }
        mView.showAllPanelView(mModel.isMotionAllTimeOpen());
    }

    public void setMotionMonitorTimePiece(String startTime, String endTime) {
        if (mModel == null) {
            return;
        }

        // Both times are parsed as "HH:mm". When DateUtils.compareDaies returns true for the pair,
        // an error dialog is shown and nothing is saved.
        Date fd = DateUtils.parse(startTime, "HH:mm");
        Date td = DateUtils.parse(endTime, "HH:mm");
        if (DateUtils.compareDaies(fd, td)) {
            mView.showErrorDialog();
        } else {
            // Stored joined by a pipe: for example, "08:00" and "18:30" become "08:00|18:30", the
            // same shape that getMotionMonitorTimePieceValue splits.
            mModel.setMotionMonitorTimePieceValue(startTime + "|" + endTime);
        }
    }

    public void setMotionAlarmModelAll(boolean open) {
        if (mModel != null) {
            mModel.setMotionAlarmModelAll(open);
        }
    }


    private void getMotionMonitorTimePieceValue() {

        if (null != mModel) {

            String time = mModel.getMotionMonitorTimePieceValue();
            //"10:29|10:29"
            String[] values;
            if (!TextUtils.isEmpty(time)) {
                // The -1 limit keeps trailing empty parts, so "10:29|" gives ["10:29", ""] and the
                // empty end becomes "00:00" below. "10:29" alone gives one part and is padded with
                // "00:00".
                values = time.split("\\|", -1);
                if (values.length < 2) {
                    values = new String[]{values[0], "00:00"};
                }
                if (TextUtils.isEmpty(values[0])) {
                    values[0] = "00:00";
                }
                if (TextUtils.isEmpty(values[1])) {
                    values[1] = "00:00";
                }
                // Any parts after the second are passed to the view unchanged.
                mView.setMitionTimePiece(values);
            } else {
                values = new String[2];
                values[0] = "00:00";
                values[1] = "00:00";
                mView.setMitionTimePiece(values);
            }
        }
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

}
