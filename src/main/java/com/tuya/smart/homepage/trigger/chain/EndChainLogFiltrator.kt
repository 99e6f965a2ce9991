/*
 * Serves as a terminal link for the fragment lifecycle chain. It matches its trigger, but every
 * branch is empty, and it never calls proceed.
 */
package com.tuya.smart.homepage.trigger.chain

import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum

/**
 * should be last one , when all prev filtrator deliver to next one
 *
 */
class EndChainLogFiltrator(val trigger: FragmentLifecycleEnum): Filtrator {

    companion object {
        private val TAG = "LogFiltrator"

    }

    /**
     * The chain argument is ignored, so any link placed after this one is never reached.
     */
    override fun filter(chain: Filtrator.Chain?) {

        when(trigger) {
            FragmentLifecycleEnum.ON_ATTACH -> {}
            FragmentLifecycleEnum.ON_CREATE -> {}
            FragmentLifecycleEnum.ON_CREATE_VIEW -> {}
            FragmentLifecycleEnum.ON_VIEW_CREATED -> {}
            FragmentLifecycleEnum.ON_ACTIVITY_CREATED -> {}
            FragmentLifecycleEnum.ON_START -> {}
            FragmentLifecycleEnum.ON_RESUME -> {}
            FragmentLifecycleEnum.ON_PAUSE -> {}
            FragmentLifecycleEnum.ON_STOP -> {}
            FragmentLifecycleEnum.ON_DESTROY_VIEW -> {}
            FragmentLifecycleEnum.ON_DESTROY -> {}
            FragmentLifecycleEnum.ON_DETACH -> {}
            else -> {}
        }
    }
}
