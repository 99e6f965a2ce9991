package com.tuya.smart.login.base.event;

import com.tuya.smart.login.base.model.LoginCloseModel;

/**
 * Receivers of {@link LoginCloseModel} on the SDK event bus.
 */
public interface LoginCloseEvent {

    void onEvent(LoginCloseModel event);
}
