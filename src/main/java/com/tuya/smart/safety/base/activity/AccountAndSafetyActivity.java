/*
 * Shows the account-and-safety menu as a list that is rebuilt from the safety use case on every
 * resume, so changes made on pages it opens appear on return. Tapping a row routes by the row's
 * tag. Toggling a switch either sends the login-verification setting to the server or changes the
 * gesture lock. Each server result ends in refresh, which resets the switches to the stored state,
 * and server errors are shown in tvError, which is cleared at each new toggle. The
 * PersonalBusiness is created in onCreate and released in onDestroy.
 */
package com.tuya.smart.safety.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal_gesture_password.GestureConstants;
import com.tuya.smart.personal_gesture_password.activity.GesturePasswordActivity;
import com.tuya.smart.safety.SafetyRoute;
import com.tuya.smart.safety.base.adapter.AccountAdapter;
import com.tuya.smart.safety.base.business.PersonalBusiness;
import com.tuya.smart.safety.base.data.TuyaSafetyManage;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.BaseActivity2;

/**
 * Route "account_and_safety": the bound phone and e-mail, password, gesture lock, login
 * verification, authorised apps and account deletion.
 */
public class AccountAndSafetyActivity extends BaseActivity2 implements AccountAdapter.OnItem2ClickListener,
        AccountAdapter.OnSwitchButtonCheckedListener {

    /**
     * Returned as this page's name.
     */
    public static final String TAG = "AccountAndSafetyActivity";

    public AccountAdapter mAdapter;
    public PersonalBusiness mBusiness;
    public TextView tvError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safety_activity_account_and_safety);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.safety_title));
        tvError = (TextView) findViewById(R.id.tv_error_msg);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_safety);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // This activity receives both row clicks and switch changes from the adapter.
        mAdapter = new AccountAdapter(this);
        mAdapter.setOnItem2ClickListener(this);
        mAdapter.setOnSwitchCheckedListener(this);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_authorized_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountAndSafetyActivity.this, AuthorizedAppsActivity.class));
            }
        });
        // Used by onChecked for the server call and released in onDestroy.
        mBusiness = new PersonalBusiness();
    }

    public String getPageName() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding rows here reflects changes made by pages opened from this one, such as the
        // gesture check page.
        refresh();
    }

    public void refresh() {
        // setData replaces every row. find and onChecked read MenuBeans back from these rows.
        mAdapter.setData(TuyaSafetyManage.INSTANCE.getSafetyUseCase(this).getSafeMenuLit());
    }

    /** The row with that tag, or null. */
    public MenuBean find(String tag) {
        // A linear scan that returns the first match. A null tag matches only a row whose tag is
        // also null.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (TextUtils.equals(tag, mAdapter.getItem(i).getTag())) {
                return mAdapter.getItem(i);
            }
        }
        return null;
    }

    @Override
    public void onItemClick(MenuBean menuBean) {
        String tag = menuBean.getTag();
        // Known tags go to fixed routes. Any other row follows its own uri, and a row whose uri is
        // empty, such as a divider, does nothing.
        if ("phoneNumber".equals(tag) || "email".equals(tag)) {
            UrlRouter.execute(this, "change_phone_email");
        } else if ("bindPhone".equals(tag)) {
            UrlRouter.execute(this, "bind_cellphonestyle1");
        } else if ("bindEmail".equals(tag)) {
            UrlRouter.execute(this, "bind_email_style");
        } else if ("password".equals(tag)) {
            UrlRouter.execute(this, "change_password");
        } else if ("close".equals(tag)) {
            UrlRouter.execute(this, SafetyRoute.ACTIVITY_LOG_OFF);
        } else if (!TextUtils.isEmpty(menuBean.getUri())) {
            UrlRouter.execute(this, menuBean.getUri());
        }
    }

    @Override
    public void onChecked(CompoundButton buttonView, final boolean isChecked) {
        // The switch carries its MenuBean as the view tag, so a switch with any other tag is
        // ignored.
        Object tag = buttonView.getTag();
        if (!(tag instanceof MenuBean)) {
            return;
        }
        String menuTag = ((MenuBean) tag).getTag();
        // Binding a row sets its switch to the row's state; only a change by the user counts.
        if (isChecked == (((MenuBean) tag).getSwitchMode() == 1)) {
            return;
        }
        tvError.setText("");
        if ("loginVertify".equals(menuTag)) {
            // Sends 1 for on and 0 for off. On failure, the server's message is shown and refresh
            // puts the switch back to the stored state.
            mBusiness.mfaUserSetting(new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                    tvError.setText(response.getErrorMsg());
                    refresh();
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
                    // After the server accepts, the user info is reloaded so the rebuilt menu
                    // shows the new setting. refresh runs whether that reload succeeds or fails.
                    TuyaHomeSdk.getUserInstance().updateUserInfo(new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            refresh();
                        }

                        @Override
                        public void onSuccess() {
                            refresh();
                        }
                    });
                }
            }, isChecked ? 1 : 0);
        } else if ("gestureSwitch".equals(menuTag)) {
            if (isChecked) {
                // Turning the lock on only sets the preference and rebuilds the rows; no pattern
                // is asked for here.
                PreferencesUtil.set("setting_gesture_password", true);
                refresh();
            } else {
                // Turning the lock off needs the pattern.
                Intent intent = new Intent(this, GesturePasswordActivity.class);
                intent.putExtra(GestureConstants.MODE_TYPE, GestureConstants.MODE_CHECK_PASSWORD);
                intent.putExtra(GesturePasswordActivity.EXTRA_AFTER_CHECK, GesturePasswordActivity.AFTER_CHECK_DISABLE);
                // The switch stays where the user left it until the refresh in onResume, which
                // runs after the check page returns.
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The business object is released before the base class tears down.
        mBusiness.onDestroy();
        super.onDestroy();
    }
}
