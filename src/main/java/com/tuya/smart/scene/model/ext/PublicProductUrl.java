package com.tuya.smart.scene.model.ext;

/** A product's public page address (answer type). */
public class PublicProductUrl {
}
