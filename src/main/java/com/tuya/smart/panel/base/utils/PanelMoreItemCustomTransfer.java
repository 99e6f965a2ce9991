/*
 * Registers the header, horizontal-list and subtitle transfer strategies with DataTransferManager,
 * guarded by hasRegister so repeat calls do nothing.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.panel.base.utils.transfer.HeaderTransfer;
import com.tuya.smart.panel.base.utils.transfer.HorizontalListTransfer;
import com.tuya.smart.panel.base.utils.transfer.SubtitleTransfer;
import com.tuya.smart.panel.usecase.panelmore.manager.DataTransferManager;

public class PanelMoreItemCustomTransfer {

    public volatile static boolean hasRegister;

    public static void registerTransfers() {
        if (!hasRegister) {
            DataTransferManager.getInstance().registerStrategy(new HeaderTransfer());
            DataTransferManager.getInstance().registerStrategy(new HorizontalListTransfer());
            DataTransferManager.getInstance().registerStrategy(new SubtitleTransfer());
            // The flag is set only after all three registrations, so an exception from
            // registerStrategy leaves it false and the next call retries.
            hasRegister=true;
        }

    }
}
