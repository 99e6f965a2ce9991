/*
 * Takes an invitation code from a text field, hands it to a view model and reacts to the result
 * the view model publishes through an observable. The click handler only starts the request, and
 * onJoinResult, called by the observer for each new result, handles the outcome. On success it
 * posts a join event on the SDK event bus, routes to the home tab with a flag asking other screens
 * to close, and finishes itself.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Observer;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.bean.JoinFamilyResultBean;
import com.tuya.smart.family.event.FamilyJoinEventModel;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.utils.ViewModeFactoryUtil;
import com.tuya.smart.family.vm.JoinFamilyViewMode;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity2;

/**
 * Joins a home with the invitation code the user types.
 */
public class JoinFamilyActivity extends BaseActivity2 {
    public static final String TAG = "JoinFamilyActivity";
    public JoinFamilyViewMode mViewModel;
    public EditText mEtCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_join_family);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_join_by_code);
        mEtCode = findViewById(R.id.et_invitation_code);
        // The observer is registered with this activity as lifecycle owner, so results are
        // delivered only while the screen is active.
        mViewModel = ViewModeFactoryUtil.obtainViewModel(this, JoinFamilyViewMode.class);
        mViewModel.getAddFamilyObserver().observe(this, new Observer<JoinFamilyResultBean>() {
            @Override
            public void onChanged(JoinFamilyResultBean result) {
                onJoinResult(result);
            }
        });
        findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace is trimmed first, so a code made only of spaces counts as empty and
                // never reaches the view model.
                String code = mEtCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(JoinFamilyActivity.this, getString(R.string.family_invitation_code_empty));
                    return;
                }
                mViewModel.onJoinFamilyByCode(JoinFamilyActivity.this, code);
            }
        });
    }

    /**
     * A null result is ignored, and a failed one only shows its error message and leaves the
     * screen open so the user can retry. On success, community homes get a different message from
     * ordinary ones.
     */
    public void onJoinResult(JoinFamilyResultBean result) {
        if (result == null) {
            return;
        }
        if (!result.isSuccess()) {
            ToastUtil.showToast(this, result.getErrorMsg());
            return;
        }
        ToastUtil.showToast(this, getString(result.isCommunity() ? R.string.xhzj_family_apply_finish_tips : R.string.family_join_success));
        // The event is posted before navigating so listeners elsewhere hear of the join; the
        // killOther extra, the string true, goes to the router together with the home-tab route.
        TuyaSdk.getEventBus().post(new FamilyJoinEventModel());
        Bundle bundle = new Bundle();
        bundle.putString("killOther", "true");
        UrlRouter.execute(this, "syteno://home?tab=home", bundle);
        finish();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
