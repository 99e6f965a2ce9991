package com.tuya.iotfusion.mqtt.service;

/**
 * Only OK means success. NO_RESULT means nothing has been produced yet.
 */
public enum Status {
    OK,

    /**
     * Error condition. Details can be found in the logs.
     */
    ERROR,

    /**
     * There is no result available. This may be because the request has not yet been processed.
     *
     */
    NO_RESULT
}
