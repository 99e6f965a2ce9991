/*
 * Sends each scene task's data points to its device one at a time on a background thread, waiting
 * for each send to report back before starting the next. startSendCommand sets up the result list,
 * callback and device control, then starts the thread. onDestroy sets the cancel flag, interrupts
 * the thread and releases the current wait. When the loop ends, the callback receives the tasks
 * whose send succeeded, along with an empty map.
 */
package com.tuya.iotfusion.sdk.scene.presenter;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 执行zigbee本地场景
 */
public class TuyaZigbeeLocalSceneCommand {
    /**
     * Checked before each task; volatile so the worker thread sees a value set by onDestroy on
     * another thread.
     */
    public volatile boolean mCancel;
    public final List<SceneTask> mSceneTasks;
    public Thread mThread;
    public ITuyaZigBeeConfigLocalSceneCallback mCallback;
    public TuyaDeviceControl tuyaDeviceControl;
    public List<SceneTask> successTasks;
    /**
     * Holds the latch for the task in flight, which the send callback or onDestroy counts down to
     * release the worker.
     */
    public CountDownLatch countDownLatch;

    public TuyaZigbeeLocalSceneCommand(List<SceneTask> sceneTaskList) {
        mSceneTasks = sceneTaskList;
    }

    /**
     * Either the interrupt or the countDown frees a worker blocked in await. The loop then stops
     * at the mCancel check, and the callback still fires with the tasks finished so far.
     */
    public void onDestroy() {
        mCancel = true;
        if (mThread != null) {
            mThread.interrupt();
        }

        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    public void startSendCommand(final ITuyaZigBeeConfigLocalSceneCallback iTuyaZigBeeConfigLocalSceneCallback) {
        successTasks = new ArrayList<>();
        mCallback = iTuyaZigBeeConfigLocalSceneCallback;
        tuyaDeviceControl = new TuyaDeviceControl();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (final SceneTask sceneTask : mSceneTasks) {
                    if (mCancel) {
                        break;
                    }
                    // A new latch is needed for each task because a CountDownLatch cannot be reset
                    // once it reaches zero.
                    countDownLatch = new CountDownLatch(1);
                    // Defaults to the task's entity id, and is replaced by the device id when the
                    // fusion cache maps this entity id to a device.
                    String needSendId = sceneTask.getEntityId();

                    IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
                    if (fusionDevicePlugin != null) {
                        FusionDeviceBean deviceBean = fusionDevicePlugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(sceneTask.getEntityId());
                        if (deviceBean != null) {
                            needSendId = deviceBean.getDevId();
                            String log = " deviceBean.getDevId() == " + deviceBean.getDevId();
                        }
                    }
                    // Data points stored under "xhzj_tuyadp" are sent instead of the executor
                    // properties; if that key is absent, get returns null and the else branch
                    // runs.
                    Map xhzjDP = (Map) sceneTask.getExtraProperty().get("xhzj_tuyadp");
                    if (xhzjDP != null) {
                        tuyaDeviceControl.sendCommand(needSendId, xhzjDP, new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void onSuccess() {
                                // Only successful tasks are recorded, while an error just releases
                                // the latch so the loop moves on.
                                successTasks.add(sceneTask);
                                countDownLatch.countDown();
                            }
                        });
                    } else {
                        tuyaDeviceControl.sendCommand(needSendId, sceneTask.getExecutorProperty(), new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void onSuccess() {
                                successTasks.add(sceneTask);
                                countDownLatch.countDown();
                            }
                        });
                    }
                    try {
                        // Blocks until the send reports back, keeping one command in flight at a
                        // time.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on the worker thread, whether the loop finished or was cancelled.
                mCallback.onLocalSceneConfigSuccess(successTasks, new HashMap<>());
            }
        });
        mThread.start();
    }
}
