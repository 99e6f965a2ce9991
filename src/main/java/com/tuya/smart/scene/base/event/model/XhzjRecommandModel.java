/*
 * Empty marker event; its class alone carries the meaning to XhzjRecommandEvent receivers.
 */
package com.tuya.smart.scene.base.event.model;

public class XhzjRecommandModel {

}
