/*
 * Starts UI package downloads for a device, a group or a bare position, and reports their
 * progress, success and failure as DownloadEvent posts. Each download method fills a DownloadTask
 * with version, phase, compile version, business key, UI name and a DownloadTarget, then hands it
 * to the singleton's startTask. startTask registers the built downloader under the task key and
 * listens to it. The success and failure callbacks drop their downloader from the map, and every
 * callback posts an event carrying the target, so subscribers tell items apart by the target's id
 * and position.
 */
package unnamed;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.syteno.stencil.global.model.TuyaUIDownloader;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton. It keeps one downloader per task key, taken from getKey(), and turns
 * downloader callbacks into events on the SDK event bus.
 */
public final class UiDownloadManager implements TuyaUIDownloader.IUIDownloaderListener {

    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * object. release sets it back to null under the same class lock.
     */
    public static volatile UiDownloadManager instance;
    /**
     * Holds only in-flight downloaders: entries are removed in the onFailure and onSuccess callbacks and in
     * release.
     */
    public HashMap<String, TuyaUIDownloader> downloaders = new HashMap<>();

    public static UiDownloadManager getInstance() {
        if (instance == null) {
            synchronized (UiDownloadManager.class) {
                if (instance == null) {
                    instance = new UiDownloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * Every callback ends here. The three helpers differ only in which DownloadEvent constructor
     * they pick: a progress value, the target alone for success, or a code and message for
     * failure.
     */
    public static void postEvent(Object ev) {
        TuyaSmartSdk.getEventBus().post(ev);
    }

    public static void postProgress(DownloadTarget target, int progress) {
        postEvent(new DownloadEvent(target, progress));
    }

    public static void postSuccess(DownloadTarget target) {
        postEvent(new DownloadEvent(target));
    }

    public static void postFailure(DownloadTarget target, String errorCode, String errorMsg) {
        postEvent(new DownloadEvent(target, errorCode, errorMsg));
    }

    @Override
    public void onProgress(TuyaUIDownloader.DownloadTask task, int progress) {
        // The cast assumes every task was built here with a DownloadTarget passed to setTarget().
        postProgress((DownloadTarget) task.getTarget(), progress);
    }

    @Override
    public void onFailure(TuyaUIDownloader.DownloadTask task, String code, String error) {
        // The entry is removed before posting, so a later startTask with the same key finds
        // nothing to pass to cancel().
        downloaders.remove(task.getKey());
        postFailure((DownloadTarget) task.getTarget(), code, error);
    }

    @Override
    public void onSuccess(TuyaUIDownloader.DownloadTask task) {
        downloaders.remove(task.getKey());
        postSuccess((DownloadTarget) task.getTarget());
    }

    /**
     * Every registered downloader gets cancel(). The singleton is reset, so the next getInstance builds
     * a fresh manager.
     */
    public void release() {
        for (Map.Entry<String, TuyaUIDownloader> entry : downloaders.entrySet()) {
            TuyaUIDownloader downloader = entry.getValue();
            downloader.cancel();
        }

        // Cleared after the loop, because removing entries from the map while iterating its
        // entrySet would throw.
        downloaders.clear();
        synchronized (UiDownloadManager.class) {
            instance = null;
        }
    }

    public void startDownload(int position, String bizKey, String uiName, String compileVer, String version, String uiPhase) {
        // This path builds a string-typed target with an empty id and sets no product id, so only
        // the position tells it apart in posted events.
        DownloadTarget target = new DownloadTarget("", position);
        TuyaUIDownloader.DownloadTask task = new TuyaUIDownloader.DownloadTask();
        task.setTarget(target);
        task.setVersion(version);
        task.setPhase(uiPhase);
        task.setCompileVer(compileVer);
        task.setBizKey(bizKey);
        task.setUiName(uiName);
        // The task goes through getInstance() rather than this, so after release it lands in the
        // new singleton.
        getInstance().startTask(task);
    }

    public void downloadForDevice(FusionDeviceBean fusionDeviceBean, long groupId, int position, String bizKey, String uiName) {
        String productId = fusionDeviceBean.getProductId();
        String originProduct = null;
        IFusionDevicePlugin plugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        // A groupId of -1 means a single device, and the product id then comes from the device
        // plugin's cache, looked up by the device's id. Any other groupId is looked up in the
        // group cache, keyed by the group id as a string.
        if (groupId != -1) {
            FusionGroupRespBean bean = FusionSdk.getFusionGroupCacheManager().getFusionGroupByThirdGroupId(String.valueOf(groupId));
            if (bean != null) {
                originProduct = bean.getProductId();
            }
        } else {

            if (plugin != null) {
                FusionDevRespBean respBean = plugin.getFusionDevCacheManager().getFusionDevByThirdDevId(fusionDeviceBean.getDevId());
                if (respBean != null) {
                    originProduct = respBean.getProductId();
                }
            }
        }
        // When a cached origin product id is found, it replaces the device bean's own product id.
        // With no cache hit, or no plugin, the bean's value is kept.
        if (originProduct != null) {

            productId = originProduct;
        }

        // The bean's app version is passed as compileVer and the UI info type as version, matching
        // downloadUi's parameter order.
        downloadUi(fusionDeviceBean.getDevId(), groupId, position, bizKey, uiName, fusionDeviceBean.getAppRnVersion(), fusionDeviceBean.getProductBean().getFusionUiInfo().getType(), fusionDeviceBean.getProductBean().getFusionUiInfo().getPhase(), productId);
    }

    /**
     * Any downloader already under this key is passed to cancel() and replaced, so there is at most one
     * per key. The listener is set before start().
     */
    public final void startTask(TuyaUIDownloader.DownloadTask task) {
        TuyaUIDownloader downloader = downloaders.get(task.getKey());
        if (downloader != null) {
            downloader.cancel();
        }
        downloader = task.build();
        // The listener is this instance, so later callbacks update this instance's map and post
        // through the shared bus.
        downloader.setListener(this);
        downloaders.put(task.getKey(), downloader);
        downloader.start();
    }

    public void downloadUi(String devId, long groupId, int position, String bizKey, String uiName, String compileVer, String version, String uiPhase, String productId) {
        DownloadTarget target = null;
        // A groupId of -1 selects a device target keyed by devId (idType 1). Any other value is
        // boxed to Long and selects a group target (idType 2).
        if (groupId != -1) {
            target = new DownloadTarget(groupId, position);
        } else {
            target = new DownloadTarget(devId, position);
        }
        TuyaUIDownloader.DownloadTask task = new TuyaUIDownloader.DownloadTask();
        task.setTarget(target);
        task.setVersion(version);
        task.setPhase(uiPhase);
        task.setCompileVer(compileVer);
        task.setBizKey(bizKey);
        task.setUiName(uiName);
        task.setProductId(productId);
        getInstance().startTask(task);
    }

    /**
     * Identifies which list item a download belongs to. Only the id field that matches the
     * constructor used is assigned, and position is carried alongside it.
     */
    public static class DownloadTarget {

        public String stringId;
        public Long longId;
        // 1 = identified by stringId, 2 = identified by longId
        public int idType;
        public int position;

        public DownloadTarget(String stringId, int position) {
            this.stringId = stringId;
            this.idType = 1;
            this.position = position;
        }

        public DownloadTarget(Long longId, int position) {
            this.longId = longId;
            this.position = position;
            this.idType = 2;
        }

        public String getStringId() {
            return stringId;
        }

        public int getPosition() {
            return position;
        }

        public Long getLongId() {
            return longId;
        }

        public int getIdType() {
            return idType;
        }
    }
}
