/*
 * Builds and runs startup pipelines from class names listed under fixed keys of the loader's
 * pipeline map, loading and instantiating each class by reflection. Application and scenario
 * pipelines go to a fresh task manager that is executed and then awaited. Tab-launcher pipelines
 * are posted one by one to SmartExecutor without waiting. Inside each loop, a class that fails to
 * load or has the wrong type is logged and skipped, so one bad entry does not stop the rest.
 */
package com.tuya.smart.framework.pipeline;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;
import com.tuya.smart.pipelinemanager.core.ITaskManager;
import com.tuya.smart.pipelinemanager.core.TYTaskManager;
import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;

import java.util.List;
import java.util.Map;

public class PipeLineManagerImpl {

    public static final String TAG = "PipeLineManager";
    /**
     * Set by the first startTabLauncherPipeLine call and never cleared in this class, so later
     * calls return early.
     */
    public static volatile boolean sTabLauncherPipeLineStarted;

    public static void startApplicationPipeLine() {
        ITaskManager taskManager = TYTaskManager.builder().createManager();

        // Sync tasks are added before async ones; both go to the same manager and are started
        // together by execute.
        addSyncPipelineTask(taskManager);
        addAsyncPipelineTask(taskManager);

        taskManager.execute();
        taskManager.await();
    }

    public static void addSyncPipelineTask(ITaskManager taskManager) {
        List<String> taskList = collectSyncPipeLine();
        if (taskList != null && !taskList.isEmpty()) {
            for (String task : taskList) {
                try {
                    Object pipeLine = AppUtils.getClassLoader().loadClass(task).newInstance();
                    if (pipeLine instanceof AbstractPipeLineRunnable) {
                        ((AbstractPipeLineRunnable) pipeLine).resetScheduler(ThreadEnv.ui());
                        taskManager.addTask((AbsPipelineTask) pipeLine);
                    }else if (pipeLine instanceof AbsPipelineTask) {
                        taskManager.addTask((AbsPipelineTask) pipeLine);
                    } else {
                        LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + task);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "Load pipe line failed: " + task, e);
                }
            }
        }
    }

    public static void addAsyncPipelineTask(ITaskManager taskManager) {
        List<String> taskList = collectAsyncPipeLine();
        if (taskList != null && !taskList.isEmpty()) {
            for (String task : taskList) {
                try {
                    Object pipeLine = AppUtils.getClassLoader().loadClass(task).newInstance();
                    if (pipeLine instanceof AbstractPipeLineRunnable) {
                        ((AbstractPipeLineRunnable) pipeLine).resetScheduler(ThreadEnv.io());
                        taskManager.addTask((AbsPipelineTask) pipeLine);
                    }else if (pipeLine instanceof AbsPipelineTask) {
                        taskManager.addTask((AbsPipelineTask) pipeLine);
                    } else {
                        LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + task);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "Load pipe line failed: " + task, e);
                }
            }
        }
    }

    public static List<String> collectSyncPipeLine() {
        LogUtil.d(TAG, "collectSyncPipeLine");
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();

        // Returns null when the map or key is missing; callers treat null and an empty list alike
        // and add nothing.
        if (pipeLineMap != null && pipeLineMap.get("PIPE_LINE_APPLICATION_SYNC") != null) {
            return pipeLineMap.get("PIPE_LINE_APPLICATION_SYNC");
        }
        return null;
    }

    public static List<String> collectAsyncPipeLine() {
        LogUtil.d(TAG, "collectAsyncPipeLine");
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();

        if (pipeLineMap != null && pipeLineMap.get("PIPE_LINE_APPLICATION_ASYNC") != null) {
            return pipeLineMap.get("PIPE_LINE_APPLICATION_ASYNC");
        }
        return null;
    }

    public static void runScenarioPipeLine(List<String> pipeClasses) {
        ITaskManager taskManager = TYTaskManager.builder().createManager();
        // Unlike the application loaders, this resets no scheduler, and execute and await still
        // run when the list is null or empty.
        if (pipeClasses != null && !pipeClasses.isEmpty()) {
            for (String clazz : pipeClasses) {
                try {
                    Object pipeLine = AppUtils.getClassLoader().loadClass(clazz).newInstance();
                    if (pipeLine instanceof AbsPipelineTask) {
                        taskManager.addTask((AbsPipelineTask) pipeLine);
                    } else {
                        LogUtil.e(TAG, "scenario pipeLine is not AbsPipelineTask: " + clazz);
                    }
                } catch (Throwable t) {
                    LogUtil.e(TAG, "Load pipe line failed: " + clazz, t);
                }
            }
        }
        taskManager.execute();
        taskManager.await();
    }

    public static void startScenarioPipeLine(String scenarioType) {
        try {
            // Class.forName resolves through this class's own loader rather than AppUtils, so the
            // name must be fully qualified.
            Class<?> scenarioClass = Class.forName(scenarioType);
            Class<?> superClass = scenarioClass.getSuperclass();

            // Only direct subclasses of AbsScenarioType have a business pipeline
            if (superClass != null && superClass.equals(AbsScenarioType.class)) {
                Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();
                // For example, a direct subclass a.b.Home is looked up under
                // PIPE_LINE_BUSINESS_a.b.Home; a class two levels below AbsScenarioType never
                // reaches this lookup.
                String key = "PIPE_LINE_BUSINESS_" + scenarioType;
                if (pipeLineMap != null && pipeLineMap.get(key) != null) {
                    runScenarioPipeLine(pipeLineMap.get(key));
                }
            }
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is caught; other errors while resolving the class reach
            // the caller.
            LogUtil.e(TAG, "can not found class " + scenarioType);
        }
    }

    public static void startTabLauncherPipeLine() {
        LogUtil.d(TAG, "startTabLauncherPipeLine");
        if (sTabLauncherPipeLineStarted) {
            LogUtil.e(TAG, "startTabLauncherPipeLine has started, return");
            return;
        }
        // The flag is set before the config is read, so later calls return early even when no
        // tab-launcher pipeline is configured.
        sTabLauncherPipeLineStarted = true;
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();
        if (pipeLineMap != null && pipeLineMap.get("PIPE_LINE_TAB_LAUNCHER_STARTED") != null) {
            runPipeLineOnExecutor(pipeLineMap.get("PIPE_LINE_TAB_LAUNCHER_STARTED"));
        }
    }

    public static void runPipeLineOnExecutor(List<String> pipes) {
        // pipes is iterated without a null check; the caller above passes only a list it has
        // already checked for null.
        for (String pipe : pipes) {
            try {
                Object runnableObject = AppUtils.getClassLoader().loadClass(pipe).newInstance();
                if (runnableObject instanceof AbstractPipeLineRunnable) {
                    // The instance is created on the calling thread, and only its run is deferred
                    // to the executor under the class-name tag. This method does not wait for it,
                    // and exceptions thrown inside run are not caught by the handler below.
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(pipe) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable) runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e(TAG, "pipeLine is not AbstractPipeLineRunnable: " + pipe);
                }
            } catch (Throwable t) {
                LogUtil.e(TAG, "Load pipe line failed: " + pipe, t);
            }
        }
    }
}
