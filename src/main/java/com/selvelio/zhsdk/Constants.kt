/*
 * Six integer step codes from 1 to 6, each step followed by its success code.
 */
package com.selvelio.zhsdk

import androidx.annotation.Keep

@Keep
object Constants {
    const val STEP_ON_CHECK = 1

    const val STEP_ON_CHECK_SUCCESS = 2

    const val STEP_ON_UDP = 3

    const val STEP_ON_UDP_SUCCESS = 4

    const val STEP_ON_ADD = 5

    const val STEP_ON_ADD_SUCCESS = 6
}
