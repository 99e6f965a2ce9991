/*
 * Keeps one controller per fabric id, each tagged as the main controller built from the stored
 * FabricInfo or as a share controller built from a NocChainInfo. createMainController sets
 * fabricInfo, which getMainController, cleanSession and the id getters read. release calls p() on
 * every controller and clears both the map and that field. Both create methods pass Base64-decoded
 * certificates and the three keypair delegates through the builder from ControllerParams.a() and
 * swallow failures, so a failed creation shows up as a null controller. Constructing the singleton
 * also builds the static AndroidChipPlatform.
 */
package com.tuya.sdk.matterlib;

import android.content.Context;
import android.util.Base64;
import android.util.Pair;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ControllerParams;
import chip.platform.AndroidChipPlatform;
import chip.platform.ChipMdnsCallbackImpl;

import com.tuya.sdk.matter.bean.FabricInfo;
import com.tuya.sdk.matter.util.IntermediateKeypairDelegate;
import com.tuya.sdk.matter.util.OperationalKeypairDelegate;
import com.tuya.sdk.matter.util.RootKeypairDelegate;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.sdk.bean.NocChainInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.MatterBleManager;
import unnamed.MatterConfigurationManager;
import unnamed.MatterDiagnosticDataProvider;
import unnamed.MatterServiceBrowser;

public class ChipDeviceControllerManager {
    public static final String TAG = "tuya_matter  _ChipDeviceControllerManager";

    /**
     * Keyed by fabric id, so each fabric holds one controller: a share controller overwrites any
     * entry for its fabric id, and a main controller replaces a share one.
     */
    public Map<Long, Pair<ChipDeviceController, Boolean>> controllers = new ConcurrentHashMap<>();

    /**
     * Set by createMainController and cleared by release; while it is null, getMainController
     * returns null and getNodeId and getFabricId return 0.
     */
    public FabricInfo fabricInfo;

    public static ChipDeviceControllerManager getInstance() {
        return ChipDeviceControllerManager.SingletonHolder.getInstance();
    }

    /**
     * 主控自用来控制自己的配网设备控制器
     */
    public void createMainController(FabricInfo fabricInfo) {
        try {
            // Stored before anything can throw, so after a failed build getMainController can
            // retry with the same FabricInfo.
            this.fabricInfo = fabricInfo;

            long fabricId = fabricInfo.fabricId;
            long nodedId = fabricInfo.nodeId;

            Pair<ChipDeviceController, Boolean> pair = controllers.get(fabricId);
            //Pair是否是主控的标志位   false表示不是 true表示是
            if (pair != null && !pair.second) {
                controllers.remove(fabricId);
                try {
                    pair.first.p();
                } catch (Throwable ignore) {
                }
                pair = null;
            }

            if (pair == null) {
                ControllerParams.b controlParamsBuilder = ControllerParams.a();
                //提供intermediate key
                controlParamsBuilder.k(IntermediateKeypairDelegate.INSTANCE);
                //提供root key
                controlParamsBuilder.o(RootKeypairDelegate.INSTANCE);
                controlParamsBuilder.l(OperationalKeypairDelegate.INSTANCE);
                // Unlike the share path, no noc is passed to the builder. Invalid Base64 in rcac
                // or icac lands in the outer catch and nothing is stored.
                controlParamsBuilder.n(Base64.decode(fabricInfo.rcac, Base64.NO_WRAP));
                controlParamsBuilder.j(Base64.decode(fabricInfo.icac, Base64.NO_WRAP));
                ControllerParams controlParams = controlParamsBuilder.i();
                ChipDeviceController chipDeviceController = new ChipDeviceController(controlParams, fabricId, nodedId);
                controllers.put(fabricId, new Pair(chipDeviceController, true));
            }
        } catch (Throwable throwable) {
            // 创建失败时忽略
        }
    }

    /**
     * Builds the main controller lazily when fabricInfo is set but its fabric id has no entry. It
     * returns whatever sits under that id, which may be a share controller stored there later, and
     * null when fabricInfo is unset or creation failed.
     */
    public synchronized ChipDeviceController getMainController() {
        Pair<ChipDeviceController, Boolean> pair = null;
        if (fabricInfo != null) {
            pair = controllers.get(fabricInfo.fabricId);
            if (pair == null) {
                createMainController(fabricInfo);
                pair = controllers.get(fabricInfo.fabricId);
            }
        }

        if (pair != null) {
            return pair.first;
        }
        return null;
    }

    public void release() {
        // Errors from p() are ignored per controller, so one failure does not stop the rest before
        // the map is cleared.
        if (controllers != null && !controllers.isEmpty()) {
            for (Map.Entry<Long, Pair<ChipDeviceController, Boolean>> entry : controllers.entrySet()) {
                try {
                    entry.getValue().first.p();
                } catch (Throwable ignore) {
                }
            }
            controllers.clear();
        }

        fabricInfo = null;
    }

    public FabricInfo getFabricInfo() {
        return fabricInfo;
    }

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialised, which runs the constructor and with it
         * initPlatform.
         */
        public static ChipDeviceControllerManager instance = new ChipDeviceControllerManager();

        public static ChipDeviceControllerManager getInstance() {
            return ChipDeviceControllerManager.SingletonHolder.instance;
        }
    }

    public ChipDeviceController getController(long fabricId) {
        Pair<ChipDeviceController, Boolean> contollerPair = controllers.get(fabricId);
        if (contollerPair != null) {
            return contollerPair.first;
        }
        return null;

    }

    /**
     * Any existing entry is returned as is, even a main controller; a share controller is built
     * only when the fabric id has none, and null comes back if that build failed.
     */
    public ChipDeviceController getOrCreateShareController(NocChainInfo nocChainInfo) {
        Pair<ChipDeviceController, Boolean> contollerPair = controllers.get(nocChainInfo.fabricId);
        if (contollerPair == null) {
            createShareController(nocChainInfo);
            contollerPair = controllers.get(nocChainInfo.fabricId);
        }
        if (contollerPair != null) {
            return contollerPair.first;
        }
        return null;
    }

    /**
     * Also decodes noc and passes it through m(). put then overwrites any entry under this fabric
     * id, including a main controller.
     */
    public void createShareController(NocChainInfo nocChainInfo) {
        try {
            long fabricId = nocChainInfo.fabricId;
            long nodedId = nocChainInfo.nodeId;


            ControllerParams.b controlParamsBuilder = ControllerParams.a();
            controlParamsBuilder.n(Base64.decode(nocChainInfo.rcac, Base64.NO_WRAP));
            controlParamsBuilder.j(Base64.decode(nocChainInfo.icac, Base64.NO_WRAP));
            controlParamsBuilder.m(Base64.decode(nocChainInfo.noc, Base64.NO_WRAP));
            controlParamsBuilder.k(IntermediateKeypairDelegate.INSTANCE);
            controlParamsBuilder.o(RootKeypairDelegate.INSTANCE);
            controlParamsBuilder.l(OperationalKeypairDelegate.INSTANCE);
            ControllerParams controlParams = controlParamsBuilder.i();
            ChipDeviceController chipDeviceController = new ChipDeviceController(controlParams, fabricId, nodedId);
            controllers.put(fabricId, new Pair(chipDeviceController, false));
        } catch (Throwable throwable) {
            // 创建失败时忽略
        }
    }

    //清理主控制器的会话
    public void cleanSession() {
        try {
            // Touches only the controller under fabricInfo's fabric id, calling a() then b() in
            // that order; with no fabricInfo or no entry nothing happens.
            if (fabricInfo != null) {
                Pair<ChipDeviceController, Boolean> contollerPair = controllers.get(fabricInfo.fabricId);
                if (contollerPair != null) {
                    contollerPair.first.a();
                    contollerPair.first.b();
                }
            }
        } catch (Throwable throwable) {
            // 清理失败时忽略
        }
    }

    public ChipDeviceControllerManager() {
        initPlatform(TuyaSmartSdk.getApplication());
    }

    public static AndroidChipPlatform platform;

    /**
     * With no platform yet and a null context, nothing is built and null is returned; once built,
     * later calls return the same static platform.
     */
    public AndroidChipPlatform initPlatform(Context context) {
        if (platform == null && context != null) {
            ChipDeviceController.j();
            platform = new AndroidChipPlatform(new MatterBleManager(),
                    MatterKeyValueStore.getInstance(), new MatterConfigurationManager(context),
                    new ChipContextProvider(context), new MatterServiceBrowser(context),
                    new ChipMdnsCallbackImpl(), new MatterDiagnosticDataProvider(context));
        }
        return platform;
    }

    public long getNodeId() {
        if (fabricInfo != null) {
            return fabricInfo.nodeId;
        }
        return 0L;
    }

    public long getFabricId() {
        if (fabricInfo != null) {
            return fabricInfo.fabricId;
        }
        return 0L;
    }

    /**
     * Needs a working main controller, because the result of getMainController is used directly:
     * fabricInfo must be set and creation must have succeeded.
     */
    public long getCompressedFabricId(long fabricId) {
        ChipDeviceController mainController = getMainController();
        return mainController.i(fabricId);
    }
}
