package com.selvelio.zhsdk.bean

import androidx.annotation.Keep

/**
 * The zh SDK's signed-in user: the app user's uid and the session id its requests carry.
 */
@Keep
data class ZHUserBean(var uid: String = "",
                      var sid: String = "")
