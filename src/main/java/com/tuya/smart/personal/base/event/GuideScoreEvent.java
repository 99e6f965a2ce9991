package com.tuya.smart.personal.base.event;

import com.tuya.smart.personal.base.event.model.GuideScoreModel;

/** Receives the "check whether to ask for a rating" event. */
public interface GuideScoreEvent {
    void onEvent(GuideScoreModel model);
}
