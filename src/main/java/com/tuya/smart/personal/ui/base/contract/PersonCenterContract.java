package com.tuya.smart.personal.ui.base.contract;

/** The personal page's outer view and the presenter that redraws it on refresh events. */
public interface PersonCenterContract {

    interface View {
        void setPresenter(Presenter presenter);

        void refreshView();
    }

    interface Presenter {
        void onDestroy();

        void refreshRedDot();
    }
}
