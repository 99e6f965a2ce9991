/*
 * Backs the screen for choosing the motion detection region over a camera snapshot. The
 * constructor shows the locally stored snapshot image, if there is one, and then asks the model
 * for the saved region. The reply (10002) is checked, converted to view coordinates and drawn. A
 * confirmed save (10001) closes the view. When no saved region comes back, a default region is
 * drawn and also saved through setScreenSnapShot.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.ImageUtils;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean.Region;
import com.tuya.smart.ipc.panelmore.model.IScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.model.ScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;

public class ScreenNapShotPresenter extends BasePanelMorePresenter {
    public IScreenNapShotModel mModel;
    public IScreenNapShotView mView;
    public static final String TAG = "ScreenNapShotPresenter";

    public ScreenNapShotPresenter(Context context, String devId, IScreenNapShotView view) {
        super(context);
        mView = view;
        mModel = new ScreenNapShotModel(context, devId, mHandler);
        setmModel(mModel);
        renderBitmap();
        mModel.getScreenNapShot();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10002:
                handleScreenGet(msg);
                break;
            case 10001:
                handleScreenSet(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleScreenSet(Message msg) {
        mView.finish();
    }

    private void handleScreenGet(Message msg) {
        Region region;
        boolean isDefault = false;
        // A region is read only when arg1 reports 0 and the payload is the expected bean. Any
        // other reply is treated as having no saved region.
        if (msg.arg1 == 0 && msg.obj instanceof CameraMotionDesignatedScreenBean) {

            region = ((CameraMotionDesignatedScreenBean) msg.obj).getRegion0();
            //验证区域的合法性
            region = verifyDataLegality(region) ? region : getDefaultRegion();
        } else {
            //默认
            region = getDefaultRegion();
            isDefault = true;
        }
        // Converts the stored region into four view values using the display's scale factors. The
        // same array positions 0 to 3 feed both the view and the save call.
        int[] regionArray = PanelMoreUtils.regionToNative(region, DensityUtil.getScaleX(), DensityUtil.getScaleY(), 19.2F, 10.8F);
        mView.setNapShotView(regionArray[0], regionArray[1], regionArray[2], regionArray[3]);
        // Only the no-reply case saves the default. A region rejected by verifyDataLegality is
        // replaced by the default for display but is not saved.
        if (isDefault) {
            // the default area is also written back to the model
            setScreenSnapShot(regionArray[0], regionArray[1], regionArray[2], regionArray[3]);
        }
    }

    private Region getDefaultRegion() {
        Region region = new Region();
        region.setX(0);
        region.setY(0);
        region.setYlen(100);
        region.setXlen(100);
        return region;
    }

    private void changeDesignedArea(CameraMotionDesignatedScreenBean cameraMotionDesignatedScreenBean) {
    }

    /**
     * Rejects a region only when a coordinate or length is negative. Zero lengths and large values
     * pass unchanged.
     */
    private boolean verifyDataLegality(Region region) {
        if (region.getX() < 0 || region.getXlen() < 0 || region.getY() < 0 || region.getYlen() < 0) {
            return false;
        }
        return true;
    }

    public void renderBitmap() {
        // The file name is appended directly to the device's snapshot directory path. When
        // getImage returns null, the view gets no bitmap.
        Bitmap image = ImageUtils.getImage(IPCCameraUtils.silenceSnapshotPath(mModel.getDevId()) + "tuya_camera.png");
        if (image != null) {
            mView.renderBitmap(image);
        }
    }

    public void setScreenSnapShot(int x, int y, int height, int weight) {
        mModel.setScreenNapShot(x, y, height, weight);
    }

    public void cancelSnapshot() {
        mModel.cancelSnapshot();
    }

    public void publishSnapshot() {
        mModel.publishScreenNapshot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
    }

}
