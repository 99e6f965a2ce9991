/*
 * Keeps a LoginWithRegisterModel built on the inherited mHandler; the view argument is not stored.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.model.LoginWithRegisterModel;
import com.tuya.smart.login.base.view.ILoginWithRegisterView;

public class LoginWithRegisterPresenter extends BasePresenter {


    public final LoginWithRegisterModel mModel;

    public LoginWithRegisterPresenter(Context context, ILoginWithRegisterView view) {
        mModel = new LoginWithRegisterModel(context, mHandler);

    }


    /**
     * The model is destroyed only after the base class has cleaned up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
