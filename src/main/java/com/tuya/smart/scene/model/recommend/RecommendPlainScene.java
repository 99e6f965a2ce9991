package com.tuya.smart.scene.model.recommend;

/** A recommended scene in short (answer type). */
public class RecommendPlainScene {
}
