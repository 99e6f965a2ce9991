/*
 * Static facade that holds the pipeline name constants and forwards each start call unchanged to
 * PipeLineManagerImpl. A business pipeline name is the prefix plus a tag, so the tag "scan" gives
 * "PIPE_LINE_BUSINESS_scan".
 */
package com.tuya.smart.api.start;

import com.tuya.smart.framework.pipeline.PipeLineManagerImpl;

public class PipeLineManager {

    // 普通Application管控器
    public static final String PIPE_LINE_APPLICATION_ASYNC = "PIPE_LINE_APPLICATION_ASYNC";

    // 普通Application管控器
    public static final String PIPE_LINE_APPLICATION_SYNC = "PIPE_LINE_APPLICATION_SYNC";

    // TabLauncher 管控器
    public static final String PIPE_LINE_TAB_LAUNCHER_STARTED = "PIPE_LINE_TAB_LAUNCHER_STARTED";

    // 业务管控器，用法：PIPE_LINE_BUSINESS + tag
    public static final String PIPE_LINE_BUSINESS = "PIPE_LINE_BUSINESS_";

    public static void startApplicationPipeLine() {
        PipeLineManagerImpl.startApplicationPipeLine();
    }

    public static void startTabLauncherPipeLine() {
        PipeLineManagerImpl.startTabLauncherPipeLine();
    }

    /**
     * The scenario name is passed straight to startScenarioPipeLine, without any check.
     */
    public static void startApplicationScenarioPipeLine(String scenarioName) {
        PipeLineManagerImpl.startScenarioPipeLine(scenarioName);
    }



}
