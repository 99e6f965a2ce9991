/*
 * Connects a person-center view to the SDK event bus. Each FragmentRefreshModel event makes the
 * view refresh, and refreshRedDot posts a PersonalRefreshRedDotModel for other subscribers. The
 * constructor registers itself and hands itself to the view. onDestroy must be called to
 * unregister, or the bus keeps delivering events to this presenter.
 */
package com.tuya.smart.personal.mist;

import android.content.Context;

import com.tuya.smart.personal.ui.base.contract.PersonCenterContract;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshEvent;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshModel;
import com.tuya.smart.personal.ui.base.event.PersonalRefreshRedDotModel;
import com.tuya.smart.sdk.TuyaSdk;

public class PersonCenterPresenterPresenter implements FragmentRefreshEvent, PersonCenterContract.Presenter {

    public PersonCenterContract.View mView;

    public PersonCenterPresenterPresenter(Context context, PersonCenterContract.View view) {
        this.mView = view;
        TuyaSdk.getEventBus().register(this);
        mView.setPresenter(this);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(FragmentRefreshModel fragmentRefreshModel) {
        mView.refreshView();
    }

    @Override
    public void refreshRedDot() {
        TuyaSdk.getEventBus().post(new PersonalRefreshRedDotModel());
    }
}
