/*
 * Keeps a pool of pre-built React Native hosts for split-bundle panels, each tied to a numeric id
 * and a directory of symlinks under the storage base path. createBaseReactContext works on a
 * single background queue: it ensures the base bundle is copied, takes an id, links the base
 * bundle into that id's directory, queues a new host and starts its context on the UI thread.
 * Callers ask checkEnableRunSpiltServer for readiness, link a panel's files into the head host
 * with linkCurrentPanel, take it with attachNativeHost and give its id back with
 * detachNativeHostById. The queues are concurrent because the background queue, the UI thread and
 * callers all touch them.
 */
package com.tuya.smart.panel.reactnative.runtime;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.facebook.react.split.SymlinkManager;
import com.facebook.soloader.SoLoader;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.nativehost.SplitPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class SplitBundleRuntimeManager {
    public String mBasePath;
    /**
     * Ids handed back by detachNativeHostById; genHostId reuses these before issuing a fresh one.
     */
    public ConcurrentLinkedQueue<Integer> mHostIdQueue;
    /**
     * Prepared hosts in creation order; linkCurrentPanel links into the head and attachNativeHost
     * removes it.
     */
    public ConcurrentLinkedQueue<NativeHostItem> mNativeHostQueue;
    /**
     * Stays null if SoLoader init or construction throws; prepareReactContext and linkCurrentPanel
     * then report failure.
     */
    public SymlinkManager mSymlinkManager;
    public static volatile SplitBundleRuntimeManager sInstance;
    /**
     * Runs base-dir checks, id allocation and symlink work one task at a time; exceptions raised
     * on it reach a handler that takes no action.
     */
    public MessageQueueThread mBackgroundThread = MessageQueueThreadImpl.create(
            MessageQueueThreadSpec.newBackgroundThreadSpec("BaseBundleThread"), new QueueThreadExceptionHandler() {
                @Override
                public void handleException(Exception e) {

                }
            });

    /**
     * Next fresh host id, starting at 0.
     */
    public AtomicInteger mIndex = new AtomicInteger();
    /**
     * Code passed to SymlinkCallback.onFailed when the symlink manager could not be created or
     * no prepared host is queued.
     */
    public static int SYMLINK_MANAGER_FAIL = -666;
    /**
     * At most one pending readiness callback, read and written only while holding this instance's
     * monitor.
     */
    public EnableSplitCallback mEnableSplitCallback;
    /**
     * Set only when the base bundle is in place, so a failed copy is tried again on the next
     * createBaseReactContext.
     */
    public boolean mIsBaseDirChecked;

    /**
     * Double-checked locking; sInstance is volatile so the second thread sees a fully built
     * instance.
     */
    public static SplitBundleRuntimeManager getInstance() {
        if (sInstance == null) {
            synchronized (SplitBundleRuntimeManager.class) {
                if (sInstance == null) {
                    sInstance = new SplitBundleRuntimeManager();
                }
            }
        }
        return sInstance;
    }

    public SplitBundleRuntimeManager() {
        mNativeHostQueue = new ConcurrentLinkedQueue<>();
        mHostIdQueue = new ConcurrentLinkedQueue<>();
        mBasePath = SplitBundleFileUtil.storageBasePath();
        try {
            SoLoader.init(MicroContext.getApplication(), false);
            mSymlinkManager = new SymlinkManager(mBasePath);
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns true only when both the unlink and the new link return 0; unlinking first clears
     * links left by an earlier panel under a reused id such as 3 before linking this version's
     * base bundle there.
     */
    private boolean prepareReactContext(String hostBasePath, int hostId) {
        if (mSymlinkManager == null) {
            return false;
        }
        File file = new File(hostBasePath);
        if (!file.exists()) {
            file.mkdir();
        }

        int unlinkResult = mSymlinkManager.unlinkFiles(hostId + "");
        int linkResult = mSymlinkManager.createSymlink(SplitBundleFileUtil.currentVersionBaseBundlePath(), hostId + "");

        if (unlinkResult == 0 && linkResult == 0) {
            return true;
        }
        return false;
    }

    private void checkBaseDir() {
        if (!mIsBaseDirChecked) {
            SplitBundleFileUtil.createStorageBasePathIfNeed();
            mIsBaseDirChecked = SplitBundleFileUtil.copyBaseBundleIfNeed();
        }
    }

    public void createBaseReactContext() {
        // Checked on the caller thread, before the queued task has added its host.
        if (mNativeHostQueue.size() > 0) {
            return;
        }
        mBackgroundThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                checkBaseDir();
                int id = genHostId();
                String hostPath = mBasePath + File.separator + id;
                if (!prepareReactContext(hostPath, id)) {
                    return;
                }
                // The id doubles as the UI path, so the host reads from the directory linked
                // above.
                SplitPanelReactNativeHost nativeHost = new SplitPanelReactNativeHost(MicroContext.getApplication(), NativeHostBuilder.build().setUIPath(id + ""));

                NativeHostItem nativeHostItem = new NativeHostItem(id, nativeHost);
                // The host is queued before its context exists; setContextInit later marks it
                // ready.
                mNativeHostQueue.add(nativeHostItem);

                nativeHost.getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext context) {
                        nativeHostItem.setContextInit(true);
                        // Locks the same monitor as checkEnableRunSpiltServer so a stored callback
                        // fires once here and is then cleared.
                        synchronized (SplitBundleRuntimeManager.this) {
                            if (mEnableSplitCallback != null) {
                                mEnableSplitCallback.onSuccess();
                                mEnableSplitCallback = null;
                            }
                        }

                    }
                });

                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Context creation is posted to the UI thread rather than run on the
                        // background queue.
                        nativeHost.getReactInstanceManager().createReactContextInBackground();
                    }
                });
            }
        });

    }

    /**
     * With ids 0 and 1 issued and 0 detached, the next call returns 0; with the queue empty it
     * returns 2.
     */
    private int genHostId() {
        if (mHostIdQueue.isEmpty()) {
            return mIndex.getAndIncrement();
        } else {
            return mHostIdQueue.poll();
        }
    }


    public void linkCurrentPanel(String currentPanelPath, SymlinkCallback callback) {
        mBackgroundThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                if (mSymlinkManager == null) {
                    callback.onFailed(SYMLINK_MANAGER_FAIL);
                    return;
                }
                // peek, not poll: the host stays queued for attachNativeHost.
                NativeHostItem headItem = mNativeHostQueue.peek();
                if (headItem == null) {
                    if (callback != null) {
                        callback.onFailed(SYMLINK_MANAGER_FAIL);
                    }
                    return;
                }
                // A result of 0 means success; any other code is passed to onFailed on the UI
                // thread.
                int result = mSymlinkManager.symlinkFilesInsideDir(currentPanelPath, headItem.mId + "");

                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (result == 0) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed(result);
                            }
                        }
                    }
                });
            }

        });
    }

    public NativeHostItem attachNativeHost() {
        // Returns null when no prepared host is queued.
        return mNativeHostQueue.poll();
    }

    public void detachNativeHostById(int id) {
        // Only the id is kept; it becomes the next id genHostId hands out.
        mHostIdQueue.add(id);
    }

    /**
     * 检查是否已有可用的NativeHost，有则直接回调成功，否则保存回调，待ReactContext初始化完成后回调
     */
    public void checkEnableRunSpiltServer(EnableSplitCallback enableSplitCallback) {
        // Readiness here means a host is queued, not that its context finished; a second call
        // before then replaces the stored callback.
        synchronized (this) {
            if (mNativeHostQueue.size() > 0) {
                enableSplitCallback.onSuccess();
            } else {
                mEnableSplitCallback = enableSplitCallback;
            }
        }
    }
}
