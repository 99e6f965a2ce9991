package com.tuya.smart.login_privacy.presenter;

import com.tuya.smart.login_privacy.bean.NoticeMsgBean;

/**
 * Opens the screens of the notice flow.
 */
public interface IRouterPresenter {

    void goToUserTipsActivity(NoticeMsgBean result);
}
