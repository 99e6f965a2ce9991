/*
 * Declares a single accessor for the current user, which may be absent.
 */
package com.selvelio.zhsdk.manager

import com.selvelio.zhsdk.bean.ZHUserBean

interface IZhUserManager {
    fun getUser(): ZHUserBean?
}
