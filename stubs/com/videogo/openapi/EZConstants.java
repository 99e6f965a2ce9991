// Stand-in for the vendor camera SDK's (com.videogo, not served) constants: video qualities, pan/tilt
// commands and actions, playback rates.
package com.videogo.openapi;

public final class EZConstants {
    private EZConstants() {
    }

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2), VIDEO_LEVEL_SUPERCLEAR(3);

        public final int videoLevel;

        EZVideoLevel(int level) {
            videoLevel = level;
        }

        public int getVideoLevel() {
            return videoLevel;
        }

        public static EZVideoLevel getVideoLevel(int level) {
            for (EZVideoLevel l : values()) {
                if (l.videoLevel == level) {
                    return l;
                }
            }
            return VIDEO_LEVEL_FLUNET;
        }
    }

    public enum EZPTZCommand {
        EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    public enum EZPlaybackRate {
        EZ_PLAYBACK_RATE_1(1), EZ_PLAYBACK_RATE_2(2), EZ_PLAYBACK_RATE_4(4);

        public final int speed;
        /** The rate as the stream client takes it (the speed). */
        public final int value;

        EZPlaybackRate(int speed) {
            this.speed = speed;
            this.value = speed;
        }

        public int getSpeed() {
            return speed;
        }
    }
}
