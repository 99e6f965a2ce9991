/*
 * Groups three small enums for playback state, screen orientation and progress phases.
 */
package com.tuya.smart.ipc.utils

class Constants {
    enum class PlayState {
        PLAY, PAUSE
    }

    enum class ViewType {
        LANDSCAPE, PORTRAIT
    }

    enum class ProgressState {
        START, PROGRESS, END
    }
}
