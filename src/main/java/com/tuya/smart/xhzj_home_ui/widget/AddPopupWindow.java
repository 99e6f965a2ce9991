/*
 * A popup menu with scan, add and create entries. Each entry first dismisses the popup, then acts,
 * then records the click. Scan opens the "scan" route itself, tagged as coming from a QR code. Add
 * and create only call the OnAddListener set through setAddListener and do nothing else when none
 * is set. A helper also opens the scene-creation screen for home admins, or otherwise shows a
 * no-permission dialog; that dialog's progress views are hidden two seconds later through the
 * shared Handler.
 */
package com.tuya.smart.xhzj_home_ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.xhzj_home_ui.R;

import unnamed.ActivityLauncher;
import unnamed.ClickTracker;

public class AddPopupWindow extends PopupWindow {

    public OnAddListener mListener;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds the popup; construction must happen on a thread that has one, such as the main
     * thread.
     */
    public Handler mHandler = new Handler();

    public interface OnAddListener {
        void addClick();

        void createSceneClick();

    }
    public AddPopupWindow(final Activity context) {
        super(context);
        // On older platform versions a popup needs a non-null background for outside touches and
        // the back key to dismiss it; the fully transparent ColorDrawable(0) provides one without
        // drawing anything.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        View contentView = View.inflate(context, R.layout.homepage_layout_add, null);

        initView(context, contentView);

        setContentView(contentView);
    }

    private void initView(final Activity context, View contentView) {
        contentView.findViewById(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Bundle bundle = new Bundle();
                // Tells the scan route which entry point opened it.
                bundle.putString("extra_source_from", "qrcode");
                UrlRouter.execute(UrlRouter.makeBuilder(context, "scan").putExtras(bundle));
                ClickTracker.track(v);
            }
        });

        contentView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.addClick();
                }
                ClickTracker.track(v);
            }
        });
        contentView.findViewById(R.id.tv_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.createSceneClick();
                }
                ClickTracker.track(v);
            }
        });

    }

    /**
     * Opens SmartCreateActivity only when the current home id is non-zero, its HomeBean is loaded,
     * and the user is an admin. A zero id or a non-admin user gets the no-permission dialog, while
     * a null HomeBean does nothing at all.
     */
    private void go2CreateSceneActivity(Activity activity) {
        long homeId = SceneUtil.getHomeId();
        if (homeId != 0) {
            HomeBean bean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            if (bean != null) {
                //判断是否为管理员
                if (bean.isAdmin()) {
                    ActivityLauncher.launch(activity, new Intent(activity, SmartCreateActivity.class), 0, false);
                }else {
                    showNoPermissionDialog(activity);
                }
            }
        }else {
            showNoPermissionDialog(activity);
        }
    }

    public void setAddListener(OnAddListener listener){
        mListener = listener;
    }

    /**
     * Shows a one-button confirm dialog with no click callback. Two seconds (2000 ms) later it
     * hides any ProgressUtils success or failure view.
     */
    public void showNoPermissionDialog(final Activity context){
        FamilyDialogUtils.showConfirmDialog(context,context.getString(R.string.xhzj_tenant_not_operate),
                context.getString(R.string.ty_contact_manager),
                context.getString(R.string.got_it),null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.hideSuccAndFailView();
            }
        },2000);
    }
}
