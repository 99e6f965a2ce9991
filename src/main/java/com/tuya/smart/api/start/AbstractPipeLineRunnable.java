package com.tuya.smart.api.start;

import com.tuya.smart.pipelinemanager.core.task.AbsPipelineTask;

import java.util.List;

/**
 * A start-up step named in a pipeline of the module config; depends on no other step unless it
 * says so.
 */
public abstract class AbstractPipeLineRunnable extends AbsPipelineTask {

    @Override
    public List<Class<? extends AbsPipelineTask>> dependsOns() {
        return null;
    }
}
