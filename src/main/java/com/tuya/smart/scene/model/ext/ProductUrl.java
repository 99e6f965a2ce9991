package com.tuya.smart.scene.model.ext;

/** A product's OEM page address (answer type). */
public class ProductUrl {
}
