package com.tuya.smart.scene.util;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * Counts the actions of a scene that can run: those whose device has not been removed.
 */
public class ActionUtil {
    public static int getCanExecuteActionNum(List<SceneTask> actions) {
        int count = 0;
        if (actions != null) {
            for (SceneTask task : actions) {
                if (task != null && !task.isDevDelMark()) {
                    count++;
                }
            }
        }
        return count;
    }
}
