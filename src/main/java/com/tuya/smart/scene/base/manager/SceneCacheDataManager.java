package com.tuya.smart.scene.base.manager;

public class SceneCacheDataManager {
}
