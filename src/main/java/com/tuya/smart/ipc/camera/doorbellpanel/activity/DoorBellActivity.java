/*
 * Shows an incoming doorbell call, built in code: a text view for the picture and answer and
 * refuse buttons. A DoorBellPresenter built from the launching intent fills the picture through
 * loadPicture or errorPictureStatue. It also sends the user's choice to the doorbell before the
 * page finishes. Answering picks a camera panel route from the presenter's product checks and
 * opens it with the device id.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellView;
import com.tuya.smart.ipc.camera.ui.R;

import unnamed.BaseActivity2;

/**
 * A doorbell's call (route "camera_door_bell", extra "devId"): the picture of who rang; answering
 * tells the doorbell and opens its camera panel (the panel its product names), refusing tells the
 * doorbell and closes the call.
 */
public class DoorBellActivity extends BaseActivity2 implements IDoorBellView {

    public DoorBellPresenter mPresenter;
    public TextView mPicture;
    public Button mAnswer;
    public Button mRefuse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the page with ActivityUtils; onDestroy detaches it, so the two calls must stay
        // paired.
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mPicture = new TextView(this);
        mAnswer = new Button(this);
        mAnswer.setText(R.string.ipc_doorbell_answer);
        mRefuse = new Button(this);
        mRefuse.setText(R.string.ipc_doorbell_refuse);
        root.addView(mPicture);
        root.addView(mAnswer);
        root.addView(mRefuse);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_doorbell_calling));
        // The presenter is built from the intent before the click listeners are set, since both
        // listeners call it.
        mPresenter = new DoorBellPresenter(this, getIntent(), this);
        mAnswer.setOnClickListener(v -> answer());
        // Refusing only sends the feedback and closes the page; no panel is opened.
        mRefuse.setOnClickListener(v -> {
            mPresenter.sendCall(DoorBellFeedbackMode.REFUSE);
            finish();
        });
    }

    private void answer() {
        mPresenter.sendCall(DoorBellFeedbackMode.ANSWER);
        String target = "camera_panel";
        // The checks run in order and the first true one wins: a device that is both Toco and RN
        // opens toco_camera_panel, and when none is true the route stays camera_panel.
        if (mPresenter.isToco()) {
            target = "toco_camera_panel";
        } else if (mPresenter.isCommonCameraBlack()) {
            target = "camera_panel_2";
        } else if (mPresenter.isRN()) {
            target = "rn_camera_panel";
        }
        Bundle bundle = new Bundle();
        // The same id goes under two keys, the camera uuid extra and "devId", so a panel reading
        // either one finds it.
        bundle.putString(UrlRouterUtils.EXTRA_CAMERA_UUID, mPresenter.mDevid);
        bundle.putString("devId", mPresenter.mDevid);
        UrlRouter.execute(UrlRouter.makeBuilder(this, target, bundle));
        // Finishes after routing so the call page is not left under the panel.
        finish();
    }

    @Override
    public void loadPicture(String picture) {
        mPicture.setText(picture);
    }

    @Override
    public void errorPictureStatue(String errorCode, int type) {
        // Every picture error shows the same no-picture text; errorCode and type are not shown.
        mPicture.setText(R.string.ipc_doorbell_no_picture);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before detaching and before super.onDestroy.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
