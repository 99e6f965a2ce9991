package com.tuya.smart.scene.model.log;

/** A page of scene run logs (answer type). */
public class ExecuteLogList {
}
