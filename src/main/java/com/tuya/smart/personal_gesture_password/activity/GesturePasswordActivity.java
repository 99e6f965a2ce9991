/*
 * Drives the gesture pad screen. Each finished drawing arrives in onGestureCodeInput, which sends
 * it to check() in check and unlock modes and to set() otherwise. A successful check runs the
 * after-check step in onChecked, which can turn the same screen into set mode instead of closing
 * it. Wrong drawings are counted in preferences, and once the pad is locked, or the user taps
 * forget, the account-password dialog in onForget drops the pattern and moves the screen into
 * reset mode. A finished set or a check that needs no new pattern ends with RESULT_OK and
 * finish().
 */
package com.tuya.smart.personal_gesture_password.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.model.ChangePhoneEmailInputModel;
import com.tuya.smart.personal_gesture_password.GestureConstants;
import com.tuya.smart.personal_gesture_password.R;
import com.tuya.smart.personal_gesture_password.util.ConfirmPwdUtil;
import com.tuya.smart.personal_gesture_password.util.GesturePasswordUtil;
import com.tuya.smart.personal_gesture_password.view.ContentView;
import com.tuya.smart.personal_gesture_password.view.Drawl;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.toast.TYToast;

import unnamed.BaseActivity2;

/**
 * The gesture pad. Modes (extra "mode_type"): "2" set a new pattern (drawn twice), "3" reset it,
 * "1" check it (e.g. before a change, a switch-off or clearing), "4" unlock the app after idle.
 * Extra "after_check": "change" sets a new pattern once checked, "disable" turns the lock off,
 * "clear" forgets the pattern.
 */
public class GesturePasswordActivity extends BaseActivity2 implements Drawl.GestureCallBack, View.OnClickListener {

    public static final String TAG = "GesturePasswordActivity";

    public static final String EXTRA_AFTER_CHECK = "after_check";
    public static final String AFTER_CHECK_CHANGE = "change";
    public static final String AFTER_CHECK_DISABLE = "disable";
    public static final String AFTER_CHECK_CLEAR = "clear";

    /** Dots a pattern must join at least. */
    public static final int MIN_POINTS = 4;

    public ContentView mContentView;
    public TextView tvTips;
    public TextView tvForget;
    /**
     * mMode and mAfterCheck start from the intent but change while the screen is open: change
     * becomes set after a check, and any mode becomes reset after a forgotten pattern; mFirstInput
     * holds the first of the two drawings while a pattern is set.
     */
    public String mMode;
    public String mAfterCheck;
    public String mFirstInput;
    /**
     * Kept in a field so the dialog's own callbacks can dismiss it.
     */
    public Dialog mConfirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_gesture_password_activity);
        mMode = getIntent().getStringExtra(GestureConstants.MODE_TYPE);
        // A missing or empty mode falls back to setting a new pattern.
        if (TextUtils.isEmpty(mMode)) {
            mMode = GestureConstants.MODE_SET_PASSWORD;
        }
        mAfterCheck = getIntent().getStringExtra(EXTRA_AFTER_CHECK);
        // The unlock screen gets no toolbar or up button, so the only ways out are a correct
        // pattern, the account-password dialog or sending the task to the background.
        if (!isUnlockMode()) {
            initToolbar();
            setDisplayHomeAsUpEnabled();
        }
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvForget = (TextView) findViewById(R.id.tv_forget);
        tvForget.setOnClickListener(this);
        // The activity implements Drawl.GestureCallBack and is handed to the pad here, so each
        // drawing ends in onGestureCodeInput.
        mContentView = new ContentView(this, this);
        mContentView.setParentView((FrameLayout) findViewById(R.id.fl_gesture_container));
        showStartTips();
    }

    public String getPageName() {
        return TAG;
    }

    /**
     * Unlock mode counts as a check mode, so both go through check(); set and reset modes go
     * through set().
     */
    public boolean isCheckMode() {
        return GestureConstants.MODE_CHECK_PASSWORD.equals(mMode) || isUnlockMode();
    }

    public boolean isUnlockMode() {
        return GestureConstants.MODE_LOGIN_PASSWORD.equals(mMode);
    }

    public void showStartTips() {
        // Dropping mFirstInput on every mode change discards a half-finished pair, so the next
        // drawing always starts a new one.
        mFirstInput = null;
        tvTips.setText(isCheckMode() ? R.string.personal_gesture_draw_current : R.string.personal_gesture_draw_new);
        // The forget link is shown only while an existing pattern is asked for.
        tvForget.setVisibility(isCheckMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGestureCodeInput(String inputCode) {
        if (isCheckMode()) {
            check(inputCode);
        } else {
            set(inputCode);
        }
    }

    public void check(String inputCode) {
        // The lock is tested before the drawing is compared, so while it holds any drawing opens
        // the account-password dialog at once; it holds when the flag is set or the stored failure
        // count has reached TRY_MAX_TIME + 1.
        if (PreferencesUtil.getBoolean("gesture_password_try_more_lock", false)
                || GesturePasswordUtil.TRY_MAX_TIME + 1 - PreferencesUtil.getInt("gesture_password_try_more_lock_time", 0) <= 0) {
            mContentView.clearScreen();
            tvTips.setText(R.string.personal_gesture_locked);
            onForget();
            return;
        }
        String saved = PreferencesUtil.getString("gesture_password");
        // The stored value is compared with getPassword(inputCode), the same form set() stores,
        // not with the raw dot string; an empty or absent stored value never matches.
        if (!TextUtils.isEmpty(saved) && saved.equals(GesturePasswordUtil.getPassword(inputCode))) {
            GesturePasswordUtil.checkedSuccess();
            GesturePasswordUtil.isHasInputPassword = true;
            mContentView.clearScreen();
            onChecked();
            return;
        }
        GesturePasswordUtil.checkFailed();
        mContentView.setInputError();
        // The count is read back after checkFailed(), so the tip includes this failure; with
        // failed equal to TRY_MAX_TIME, left is 1, and one more failure makes it 0 and opens the
        // dialog.
        int failed = PreferencesUtil.getInt("gesture_password_try_more_lock_time", 0);
        int left = GesturePasswordUtil.TRY_MAX_TIME + 1 - failed;
        if (left <= 0 || PreferencesUtil.getBoolean("gesture_password_try_more_lock", false)) {
            tvTips.setText(R.string.personal_gesture_locked);
            onForget();
        } else {
            tvTips.setText(getString(R.string.personal_gesture_wrong, left));
        }
    }

    public void onChecked() {
        // For a change the same screen switches to set mode; clearing mAfterCheck lets the change
        // step run only once.
        if (AFTER_CHECK_CHANGE.equals(mAfterCheck)) {
            mMode = GestureConstants.MODE_SET_PASSWORD;
            mAfterCheck = null;
            showStartTips();
            return;
        }
        if (AFTER_CHECK_DISABLE.equals(mAfterCheck)) {
            PreferencesUtil.set("setting_gesture_password", false);
        } else if (AFTER_CHECK_CLEAR.equals(mAfterCheck)) {
            GesturePasswordUtil.clearLocalPassword();
        }
        // Disable, clear, a plain check and an unlock all end here.
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void set(String inputCode) {
        // Each dot adds one digit, so the length is the number of dots joined; a short drawing is
        // only marked as an error and leaves any first drawing in place.
        if (inputCode.length() < MIN_POINTS) {
            mContentView.setInputError();
            tvTips.setText(getString(R.string.personal_gesture_too_short, MIN_POINTS));
            return;
        }
        mContentView.clearScreen();
        if (mFirstInput == null) {
            mFirstInput = inputCode;
            tvTips.setText(R.string.personal_gesture_draw_again);
            return;
        }
        // A mismatch drops the first drawing, so the user draws the pair again from the start.
        if (!mFirstInput.equals(inputCode)) {
            mFirstInput = null;
            tvTips.setText(R.string.personal_gesture_not_same);
            return;
        }
        // Only a matching second drawing is stored, in its getPassword form, and it turns the lock
        // setting on.
        GesturePasswordUtil.setLocalPassword(GesturePasswordUtil.getPassword(inputCode));
        PreferencesUtil.set("setting_gesture_password", true);
        GesturePasswordUtil.allowCheck();
        GesturePasswordUtil.isHasInputPassword = true;
        TYToast.show(this, getString(R.string.personal_gesture_set_success));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget) {
            onForget();
        }
    }

    /**
     * A forgotten pattern: the account password unlocks, the pattern is forgotten and a new one
     * can be set.
     */
    public void onForget() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // The dialog names the account by its mobile number, by the email when the mobile is
        // empty, and by an empty string when no user is logged in.
        String name = user == null ? "" : (TextUtils.isEmpty(user.getMobile()) ? user.getEmail() : user.getMobile());
        final ChangePhoneEmailInputModel model = new ChangePhoneEmailInputModel(this, null);
        mConfirmDialog = new ConfirmPwdUtil(this, name).setConfirmPwdListener(new ConfirmPwdUtil.ConfirmPwdListener() {
            @Override
            public void onConfirmed(String pwd, final TextView errorView) {
                model.checkPassword(pwd, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // A wrong account password shows the returned message in the dialog and
                        // keeps it open for another try.
                        errorView.setText(error);
                        errorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess() {
                        mConfirmDialog.dismiss();
                        // After the account password is accepted the old pattern is dropped and
                        // allowCheck() is called; reset mode is not a check mode, so the next two
                        // drawings go through set() and store a new pattern.
                        GesturePasswordUtil.clearLocalPassword();
                        GesturePasswordUtil.allowCheck();
                        GesturePasswordUtil.isHasInputPassword = true;
                        mMode = GestureConstants.MODE_RESET_PASSWORD;
                        mAfterCheck = null;
                        showStartTips();
                    }
                });
            }

            @Override
            public void onCanceled() {
                // Cancel and retrieve only close the dialog; the mode stays, so on a locked pad
                // the next drawing opens the dialog again.
                mConfirmDialog.dismiss();
            }

            @Override
            public void onRetrievePwd() {
                mConfirmDialog.dismiss();
            }
        }).createConfirmPwdDialog();
        mConfirmDialog.show();
    }

    /** The unlock screen cannot be left without the pattern. */
    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the guarded screen
        // beneath is never shown unlocked.
        if (isUnlockMode()) {
            moveTaskToBack(true);
            return;
        }
        super.onBackPressed();
    }
}
