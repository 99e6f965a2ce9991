package com.tuya.smart.dashboard.event;

import com.tuya.smart.dashboard.model.UpdateModel;

/** Told (SDK event bus) when the dashboard's readings were reloaded or sorted. */
public interface UpdateEvent {
    void onEventMainThread(UpdateModel model);
}
