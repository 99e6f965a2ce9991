package com.tuya.iotfusion.mqtt.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
