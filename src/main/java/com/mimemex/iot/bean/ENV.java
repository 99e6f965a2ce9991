/*
 * Lists the server environments, of which only release and development carry descriptions.
 */
package com.mimemex.iot.bean;

public enum ENV {
    /**
     * 线上服务器
     */
    ENV_RELEASE,
    ENV_DEBUG,
    ENV_PRE,
    /**
     * 开发服务器
     */
    ENV_DEV

}
