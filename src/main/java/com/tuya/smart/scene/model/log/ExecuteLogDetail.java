package com.tuya.smart.scene.model.log;

/** One action of a logged scene run (answer type). */
public class ExecuteLogDetail {
}
