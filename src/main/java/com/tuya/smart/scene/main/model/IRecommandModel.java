package com.tuya.smart.scene.main.model;

/**
 * What a recommended scene's page asks of its model: the shop page of a product the scene suits.
 */
public interface IRecommandModel {
    void getProductUrl(String productId);
}
