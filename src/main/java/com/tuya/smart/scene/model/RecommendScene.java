package com.tuya.smart.scene.model;

/** A recommended scene of the newer scene library (answer type of its recommendation APIs). */
public class RecommendScene {
}
