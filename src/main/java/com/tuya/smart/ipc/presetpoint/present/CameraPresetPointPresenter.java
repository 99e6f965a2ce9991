/*
 * Backs the preset-point list: it builds a CameraPresetPointModel on its own mHandler and, when
 * asked, hands the model's stored preset points straight to the view.
 */
package com.tuya.smart.ipc.presetpoint.present;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;
import com.tuya.smart.ipc.presetpoint.model.CameraPresetPointModel;

public class CameraPresetPointPresenter extends BasePresenter {

    public CameraPresetPointContract.ICameraPresetPointView mView;
    public CameraPresetPointContract.ICameraPresetPointModel mModel;

    public CameraPresetPointPresenter(Context context,CameraPresetPointContract.ICameraPresetPointView mView, String devId) {
        super(context);
        this.mView = mView;
        mModel=new CameraPresetPointModel(context,devId,mHandler);
    }

    /**
     * Whatever the model returns at call time, even null or empty, goes to updatePresetPoint
     * unchanged.
     */
    public void getPresetPoints(){
        mView.updatePresetPoint(mModel.getPresetSetPoints());
    }
}
