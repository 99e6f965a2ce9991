package com.tuya.smart.api.bean;

/**
 * A push message that a push channel read from the launch intent.
 */
public class PushBean {
}
