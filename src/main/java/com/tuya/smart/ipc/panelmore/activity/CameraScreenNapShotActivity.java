/*
 * Shows the camera's picture in a frame whose height is 9/16 of the screen width, with a
 * translucent overlay that marks the area. The presenter pushes the picture through renderBitmap
 * and the area through setNapShotView. A touch-down moves the overlay's corner to the touch point,
 * keeps its size and passes the new area to the presenter. Save calls publishSnapshot and Back
 * calls cancelSnapshot. mRect holds the last area applied, as x, y, height, width.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.ScreenNapShotPresenter;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;

import unnamed.BaseActivity2;

/**
 * The motion detection area (from the motion page's row; extra "extra_camera_uuid"): the camera's
 * last picture with the area over it (the camera's, or the whole picture); a touch moves the area's
 * corner there; saving sends it to the camera and closes the page when the camera has it.
 */
public class CameraScreenNapShotActivity extends BaseActivity2 implements IScreenNapShotView {

    /**
     * Same key as BaseCameraListActivity's constant; this page keeps its own because it does not
     * extend that class.
     */
    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";

    public ScreenNapShotPresenter mPresenter;
    public FrameLayout mPicture;
    public ImageView mImage;
    public View mArea;
    /**
     * Holds x, y, height, width, with height before width, matching setNapShotView's parameters.
     * It stays all zeros until the first setNapShotView, so a touch before then gives a zero-size
     * area.
     */
    public int[] mRect = new int[4];

    public static Intent getScreenNapShotActivityIntent(String devId, Context context) {
        return new Intent(context, CameraScreenNapShotActivity.class).putExtra(EXTRA_CAMERA_UUID, devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mPicture = new FrameLayout(this);
        mImage = new ImageView(this);
        mArea = new View(this);
        // An alpha of 80 out of 255 keeps the picture visible under the area.
        mArea.setBackgroundColor(Color.argb(80, 255, 160, 0));
        mPicture.addView(mImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Starts at 0 by 0 pixels, so the area is invisible until setNapShotView sizes it.
        mPicture.addView(mArea, new FrameLayout.LayoutParams(0, 0));
        Button save = new Button(this);
        save.setId(R.id.ipc_motion_area_save);
        save.setText(R.string.save);
        // Frame height = widthPixels * 9 / 16 with integer division; for example, a screen 1080
        // pixels wide gives 9720 / 16 = 607.
        root.addView(mPicture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().widthPixels * 9 / 16));
        root.addView(save);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_settings_motion_area));
        setDisplayHomeAsUpEnabled();
        // Created after the views exist, so any call into renderBitmap or setNapShotView finds
        // them.
        mPresenter = new ScreenNapShotPresenter(this, getIntent().getStringExtra(EXTRA_CAMERA_UUID), this);
        mPicture.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Passes mRect[2] (height) and mRect[3] (width) in setNapShotView's order, so the
                // size stays the same and only the corner moves to the touch point, in pixels of
                // the frame.
                setNapShotView((int) event.getX(), (int) event.getY(), mRect[2], mRect[3]);
                // Sends the updated mRect to the presenter in the same x, y, height, width order.
                mPresenter.setScreenSnapShot(mRect[0], mRect[1], mRect[2], mRect[3]);
            }
            // Returning true consumes the whole gesture, so later move and up events reach this
            // listener but do nothing.
            return true;
        });
        save.setOnClickListener(v -> mPresenter.publishSnapshot());
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        mImage.setImageBitmap(bitmap);
    }

    @Override
    public void setNapShotView(int x, int y, int height, int width) {
        // Replaces the array instead of writing into it, so the touch handler always reads the
        // latest area.
        mRect = new int[]{x, y, height, width};
        // FrameLayout.LayoutParams takes width first, so the two sizes swap back into place here.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        mArea.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // The presenter is told to cancel before the activity closes.
        mPresenter.cancelSnapshot();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Called without a null check because onCreate always creates the presenter.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
