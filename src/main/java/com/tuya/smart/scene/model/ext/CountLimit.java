package com.tuya.smart.scene.model.ext;

/** How many scenes a home may have (answer type). */
public class CountLimit {
}
