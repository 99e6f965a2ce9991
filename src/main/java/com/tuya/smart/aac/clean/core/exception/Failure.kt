package com.tuya.smart.aac.clean.core.exception

import java.io.IOException

/**
 * [Failure] 失败分为网络失败、服务端失败和具体业务失败 <br/>
 * 说明: <br/>
 * 1.真正错误的原因,就是各自Throwable的信息,客户端可以Log输出看<br/>
 * 2.业务错误的子类已经提供,自己在业务的logic中使用,<br/>
 * 例如: 业务登录时,传入的账号密码不对
 * 例如: 设备配网时,设备未上电
 *
 * @param throwable 错误信息,说明哪里错
 */
sealed class Failure(val throwable: Throwable) {

    /**
     * @param t 抛出的网络IO异常,不能为空
     */
    data class NetworkConnection(val t: IOException) : Failure(t)
    /**
     * @param s 抛出的服务端异常信息,不能为空
     */
    data class ServerError(val s: Exception) : Failure(s)

    /**
     * Open for feature code to subclass. The given cause becomes throwable.
     */
    abstract class FeatureFailure(val t: Throwable) : Failure(t)

}
