package com.tuya.smart.login.base.model;

/**
 * Event posted on the SDK event bus when the login screens are to close.
 */
public class LoginCloseModel {
}
