/*
 * Supplies two string values, the ecode and the session, to callers.
 */
package com.tuya.iotfusion.api;

public interface ISessionProvider {
    String getEcode();

    String getSession();
}
