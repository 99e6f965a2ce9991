package com.tuya.smart.login.base.view;

/**
 * View contract of the combined login/register screen; the presenter calls nothing on it.
 */
public interface ILoginWithRegisterView {
}
