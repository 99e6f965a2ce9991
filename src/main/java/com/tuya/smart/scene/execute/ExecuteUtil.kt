/*
 * Runs a manual scene's execution on the IO dispatcher and hands the resulting ExecuteStatus to
 * the callback on the main thread.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.tuya.smart.scene.model.NormalScene
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ExecuteUtil {

    @JvmName("executeManual")
    fun executeManual(scene: NormalScene, callback: IResultCallback<ExecuteStatus>) {
        // The coroutine starts on Main, suspends while executeResult runs on IO, and resumes on
        // Main so the callback is invoked there.
        coroutineScope.launch(Dispatchers.Main) {
            val executeResult = withContext(Dispatchers.IO) { executeResult(scene) }
            callback.onSuccess(executeResult)
        }
    }

    /**
     * A SupervisorJob keeps one failed launch from cancelling the shared scope for later calls.
     */
    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)
}
