/*
 * Keeps one process-wide list of menu-to-row strategies. registerStrategy appends to it, and
 * getStages returns the live list, so later registrations show up to callers.
 */
package com.tuya.smart.panel.usecase.panelmore.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered menu-to-row strategies, asked in registration order.
 */
public class DataTransferManager {
    private static final DataTransferManager INSTANCE = new DataTransferManager();

    /**
     * The list is copy-on-write, so walking the stages while another strategy registers does not
     * throw.
     */
    private final List<Object> stages = new CopyOnWriteArrayList<>();

    public static DataTransferManager getInstance() {
        return INSTANCE;
    }

    public void registerStrategy(Object strategy) {
        stages.add(strategy);
    }

    public List<Object> getStages() {
        return stages;
    }
}
