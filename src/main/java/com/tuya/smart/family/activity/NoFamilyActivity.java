/*
 * Screen for a user with no home yet: on creation it asks the presenter to create a default home,
 * and the presenter answers through the view callbacks. On success the new home becomes the
 * current one through the family micro service, the app routes to the home tab asking other
 * screens to close, and this screen finishes. On failure the tip is reset and the error shown,
 * leaving the two buttons as manual ways to create a home or pick one to join. The presenter can
 * also ask for an invitation dialog for a given home.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.presenter.NoFamilyPresenter;
import com.tuya.smart.family.view.INoFamilyView;
import com.tuya.smart.family.widget.InvitationDialog;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity2;

/**
 * Shown to a user without a home ("familyAction", action "no_family"): a default home is created
 * and becomes the current one; if that fails the user can create or join a home by hand.
 * Invitations waiting for the user are offered on top.
 */
public class NoFamilyActivity extends BaseActivity2 implements INoFamilyView {
    public static final String TAG = "NoFamilyActivity";
    public NoFamilyPresenter mPresenter;
    public TextView mTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_no_family);
        initToolbar();
        setTitle(R.string.family_no_family_title);
        mTip = findViewById(R.id.tv_no_family_tip);
        findViewById(R.id.btn_create_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoFamilyActivity.this, AddFamilyActivity.class));
            }
        });
        findViewById(R.id.btn_join_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoFamilyActivity.this, SelectJoinFamilyActivity.class));
            }
        });
        // The activity is passed both as context and as view, and creation starts at once, so the
        // user presses nothing when it succeeds.
        mPresenter = new NoFamilyPresenter(this, this);
        mPresenter.createDefaultFamily();
    }

    @Override
    public void createSuc(FamilyBean familyBean) {
        // The tip shows the new home's name before the screen is left.
        mTip.setText(familyBean.getFamilyName());
        // The service is looked up by interface name and may be missing; then switching the
        // current home is skipped, but navigation still happens.
        AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            service.shiftCurrentFamily(familyBean.getHomeId(), familyBean.getFamilyName());
        }
        Bundle bundle = new Bundle();
        bundle.putString("killOther", "true");
        UrlRouter.execute(this, "syteno://home?tab=home", bundle);
        finish();
    }

    @Override
    public void createFail(String error, String errorCode) {
        // Only the tip and a toast change here; the screen stays open so the create and join
        // buttons remain usable.
        mTip.setText(R.string.family_no_family_tip);
        ToastUtil.showToast(this, error);
    }

    @Override
    public void showInvitationDialog(FamilyBean familyBean) {
        // The dialog is built from the home's id and name only.
        InvitationDialog.newBuilder()
                .with(this)
                .homeId(familyBean.getHomeId())
                .homeName(familyBean.getFamilyName())
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the activity itself has been torn down.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
