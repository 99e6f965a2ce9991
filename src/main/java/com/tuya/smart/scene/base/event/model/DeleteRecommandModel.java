/*
 * Declares no fields or methods, so an instance holds nothing beyond its type.
 */
package com.tuya.smart.scene.base.event.model;

public class DeleteRecommandModel {
}
