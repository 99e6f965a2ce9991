/*
 * Implements IZhUserPlugin by handing out one held user manager and delegating getUser to it.
 */
package com.selvelio.zhsdk

import androidx.annotation.Keep
import com.selvelio.zhsdk.api.IZhUserPlugin
import com.selvelio.zhsdk.bean.ZHUserBean
import com.selvelio.zhsdk.manager.IZhUserManager
import unnamed.DefaultUserManager

@Keep
class ZhUserPlugin : IZhUserPlugin {
    /**
     * Created once per plugin instance and never reassigned, so getUserManager always returns this
     * same non-null object.
     */
    private val userManger: IZhUserManager = DefaultUserManager()


    override fun getUserManager(): IZhUserManager? {
        return userManger
    }

    override fun getUser(): ZHUserBean? {
        return userManger.getUser()
    }
}
