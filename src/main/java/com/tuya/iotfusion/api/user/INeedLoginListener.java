/*
 * One-method callback that is handed a NeedLoginBean with a context and a from string.
 */
package com.tuya.iotfusion.api.user;

public interface INeedLoginListener {
    void onNeedLogin(final NeedLoginBean bean);

}
