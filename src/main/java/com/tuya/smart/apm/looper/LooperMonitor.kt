/*
 * Watches message dispatch on one Looper by replacing its message-logging Printer with a
 * LoggingPrinter. That wrapper forwards every line to the previous printer and turns
 * dispatch-start (">") and dispatch-end ("<") lines into listener calls. Construction installs the
 * wrapper and then registers the monitor as an idle handler on the looper's queue. When the queue
 * goes idle more than 60 s after the last check, the monitor rereads the looper's printer and
 * wraps it again if another printer has replaced its own. Listeners are kept in a copy-on-write
 * list, so any thread may add them while the looper thread iterates.
 */
package com.tuya.smart.apm.looper

import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.os.SystemClock
import android.util.Printer
import com.tuya.smart.apm.util.ApmLog
import java.lang.reflect.Field
import java.util.concurrent.CopyOnWriteArrayList

class LooperMonitor constructor(val looper: Looper) : MessageQueue.IdleHandler {

    private val listeners: CopyOnWriteArrayList<MonitorListener> by lazy {
        CopyOnWriteArrayList()
    }

    private var loggingPrinter: LoggingPrinter? = null
    /**
     * Uptime in ms of the last printer check. Because it starts at 0, the first idle callback
     * rechecks once device uptime passes 60 s.
     */
    private var lastCheckTime: Long = 0

    init {
        resetPrinter()
        registerIdleHandler()
    }

    fun addListener(listener: MonitorListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: MonitorListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    @Synchronized
    private fun resetPrinter() {
        try {
            val looperClass: Class<Looper> = Looper::class.java
            // Reads the printer currently installed on the looper through reflection on Looper's
            // mLogging field.
            val field: Field = ReflectHelper.getDeclaredField(looperClass, "mLogging")
            val pre: Boolean = field.isAccessible
            if (!pre) {
                field.setAccessible(true)
            }
            val printer: Printer? = field.get(looper) as Printer?
            if (!pre) {
                // Restores the field's original accessibility so the reflective access leaves it
                // as it was found.
                field.setAccessible(pre)
            }
            // If the looper still holds this monitor's own wrapper, nothing changes. Otherwise
            // whatever is installed now, including null or another wrapper, is wrapped so its
            // output keeps flowing.
            if (null != loggingPrinter && null != printer && loggingPrinter == printer) {
                return
            }
            loggingPrinter = LoggingPrinter(printer)
            looper.setMessageLogging(loggingPrinter)
        } catch (e: Exception) {
            // Reflection failures are logged and swallowed, leaving the looper's current printer
            // untouched.
            ApmLog.d("LooperMonitor", "resetPrinter %s", e)
        }
    }

    @Synchronized
    private fun registerIdleHandler() {
        // From API 23 the queue is reachable through the public Looper.getQueue. Older versions
        // read the mQueue field reflectively.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            looper.queue.addIdleHandler(this)
        } else {
            try {
                val field: Field = ReflectHelper.getDeclaredField(Looper::class.java, "mQueue")
                val pre: Boolean = field.isAccessible
                if (!pre) {
                    field.setAccessible(true)
                }
                val messageQueue: MessageQueue =
                    field.get(looper) as MessageQueue
                if (!pre) {
                    field.setAccessible(pre)
                }
                messageQueue.addIdleHandler(this)
            } catch (e: Exception) {
                ApmLog.d("LooperMonitor", "addIdleHandler %s", e)
            }
        }
    }

    /**
     * Example: if the last check was at 0 and the queue idles at 45 000 ms, nothing happens. At 75
     * 000 ms the printer is rechecked. Returning true keeps this handler registered for every
     * later idle.
     */
    override fun queueIdle(): Boolean {
        val current = SystemClock.uptimeMillis()
        if (current - lastCheckTime > 60 * 1000) {
            resetPrinter()
            lastCheckTime = SystemClock.uptimeMillis()
        }
        return true
    }

    abstract class MonitorListener {

        /**
         * Pairs start with end: a second start without an end, or an end without a start, is
         * ignored, so onStart and onEnd strictly alternate per listener.
         */
        private var dispatching = false

        open fun dispatchStart(target: String) {
            if (!dispatching) {
                dispatching = true
                onStart(target)
            }
        }

        open fun dispatchEnd(target: String) {
            if (dispatching) {
                dispatching = false
                onEnd(target)
            }
        }

        open fun onStart(target: String) {
        }

        open fun onEnd(target: String) {
        }
    }

    companion object LooperMonitorCompanion {
    }

    /**
     * Declared inner so println can reach the enclosing monitor's listeners.
     */
    inner class LoggingPrinter(private val originalPrinter: Printer?) : Printer {

        /**
         * Choreographer frame callbacks are skipped, so frame rendering produces no start or end
         * events.
         */
        private val ignoredTargets: ArrayList<String> =
            arrayListOf("android.view.Choreographer\$FrameDisplayEventReceiver")
        private val endSeparator = "} "
        private val atSeparator = "@"

        override fun println(line: String) {
            originalPrinter?.println(line)
            // Only lines beginning with '>' (dispatch begins) or '<' (dispatch ends) are parsed.
            // Other lines are only forwarded.
            if (line[0] != '>' && line[0] != '<') {
                return
            }
            // The dispatched target sits between "} " and "@" in the looper's log line
            val lIndex = line.indexOf(endSeparator, 0)
            val rIndex = line.indexOf(atSeparator, lIndex)
            if (lIndex < 0 || rIndex < 0) {
                return
            }
            // Example: for "... {1a2b} com.app.Job@3c4d: 0", lIndex points at "} ", rIndex at "@",
            // and target becomes "com.app.Job".
            val target = line.substring(lIndex + endSeparator.length, rIndex)
            if (ignoredTargets.contains(target)) {
                return
            }
            // Runs on the looper's own thread. Each listener receives the whole log line, not the
            // extracted target.
            listeners.forEach {
                if (line[0] == '>') {
                    it.dispatchStart(line)
                } else {
                    it.dispatchEnd(line)
                }
            }
        }
    }
}
