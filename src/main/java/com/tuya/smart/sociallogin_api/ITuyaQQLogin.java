/*
 * Declares no methods; it only types a QQ login implementation.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaQQLogin {
}
