/*
 * Keeps start-up settings in static fields and passes the application and logger on to their
 * holders. getExecutor returns null until init has run.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.api.start.PipeLineManager;

import java.util.concurrent.Executor;

/**
 * Sets up the framework: application, logger and the executor for background pipeline work.
 */
public class SmartInitializer {

    private static boolean sDebug;
    private static Executor sExecutor;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Registers activity callbacks through the agent, once per application object, and replaces
     * the logger that LogUtil uses from then on.
     */
    public static void init(Application application, ILogger logger, Executor executor) {
        LauncherApplicationAgent.getInstance().setApplication(application);
        LogUtil.setLogger(logger);
        sExecutor = executor;
    }

    public static Executor getExecutor() {
        return sExecutor;
    }

    public static void startPipeLine() {
        PipeLineManager.startApplicationPipeLine();
    }
}
