/*
 * Contract for a plugin that exposes a user manager and a user, both nullable.
 */
package com.selvelio.zhsdk.api

import com.selvelio.zhsdk.bean.ZHUserBean
import com.selvelio.zhsdk.manager.IZhUserManager

interface IZhUserPlugin {
    fun getUserManager(): IZhUserManager?
    fun getUser(): ZHUserBean?
}
