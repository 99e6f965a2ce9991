/*
 * Shared base for the settings presenters: it forwards onResume and onPause to whichever model a
 * subclass registers through setmModel, and skips both while none is set.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.panelmore.model.IPanelMoreModel;

public class BasePanelMorePresenter extends BasePresenter {

    public IPanelMoreModel mModel;


    public BasePanelMorePresenter(Context context) {
        super(context);
    }

    public void setmModel(IPanelMoreModel model) {
        mModel=model;
    }

    @Override
    public void onDestroy() {
        // Drops every queued message and callback before the base teardown, so no late model reply
        // reaches a view that is being destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onResume() {
        if (mModel != null) {
            mModel.onResume();
        }
    }

    public void onPause() {
        if (mModel != null) {
            mModel.onPause();
        }
    }
}
