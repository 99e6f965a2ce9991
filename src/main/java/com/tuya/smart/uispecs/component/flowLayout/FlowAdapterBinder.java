package com.tuya.smart.uispecs.component.flowLayout;

/**
 * Lets a FlowLayout hear of its adapter's data changes.
 */
public final class FlowAdapterBinder {
    private FlowAdapterBinder() {
    }

    public static void bind(FlowAdapter adapter, Runnable onChanged) {
        adapter.setOnDataChangedListener(onChanged::run);
    }
}
