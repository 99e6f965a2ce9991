package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;

import java.util.List;

/**
 * The notice action page (app push, SMS, phone call) as PushOperatorPresenter drives it.
 */
public interface IPushOperatorView {
    void showChooseList(List list);

    void showVoiceUser(VoiceUserBean bean);

    void showSmsUser(UserBean bean);

    void showTimesCountData(MobileTimesCountBean bean);

    void showSmsTimesCountData(MobileTimesCountBean bean);

    void updateSmsNumber(String number);
}
