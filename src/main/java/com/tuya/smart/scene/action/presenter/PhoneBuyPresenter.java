/*
 * Listens for phone-purchase result events and tells the view to show success only when the result
 * reports success.
 */
package com.tuya.smart.scene.action.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.action.view.IPhoneBuyView;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;

public class PhoneBuyPresenter extends BasePresenter implements PhoneBuyResultEvent {
    public IPhoneBuyView mView;

    /**
     * The context argument goes unused; the no-argument BasePresenter constructor runs.
     */
    public PhoneBuyPresenter(Context context, IPhoneBuyView view) {
        mView = view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(PhoneBuyResultModel result) {
        if (result.isSuc()) {
            mView.showSuc();
        }
    }
}
