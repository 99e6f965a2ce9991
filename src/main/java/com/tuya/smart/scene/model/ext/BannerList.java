package com.tuya.smart.scene.model.ext;

/** The scene guide banners (answer type). */
public class BannerList {
}
