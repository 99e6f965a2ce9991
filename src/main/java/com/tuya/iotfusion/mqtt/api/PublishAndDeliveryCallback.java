package com.tuya.iotfusion.mqtt.api;

/**
 * Taken by publishDevice and publishUser. publishComplete also fires on failure, so check that
 * reasonCode is 0 first.
 */
public interface PublishAndDeliveryCallback {

    /**
     * Called when publish is completed, successfully or otherwise.
     *
     * @param topic token
     * @param messageId 0
     * @param reasonCode 消息发送结果 为0是成功
     */
    void publishComplete(String topic, int messageId, int reasonCode);

    /**
     * This method is called when delivery of a message is complete and the final
     * acknowledgement message has been received.
     * There must be 1 delivery complete callback for each published message
     *
     * @param topic     主题
     * @param messageId messageId 0
     */
    void deliveryComplete(String topic, int messageId);

}
