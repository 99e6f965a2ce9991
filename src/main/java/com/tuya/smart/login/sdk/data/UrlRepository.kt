/*
 * Fetches the common service configuration through the UserProxy's user proxy and forwards success
 * or error to the given callback unchanged. If the proxy is null, no request is made and the
 * callback is never called.
 */
package com.tuya.smart.login.sdk.data

import android.content.Context
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.login.sdk.proxy.UserProxy

class UrlRepository(context: Context) {

    fun getCodeUrl(mICommonConfigCallback:ICommonConfigCallback?) {
        
        UserProxy.getInstance().userProxy()?.getCommonServices(object: ICommonConfigCallback{
            override fun onSuccess(configBean: CommonConfigBean?) {
                mICommonConfigCallback?.onSuccess(configBean)
            }

            override fun onError(code: String?, error: String?) {
                mICommonConfigCallback?.onError(code, error)
            }
        });
    }
}
