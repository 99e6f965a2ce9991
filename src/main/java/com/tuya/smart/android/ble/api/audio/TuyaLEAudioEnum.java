package com.tuya.smart.android.ble.api.audio;

public class TuyaLEAudioEnum {

    static public enum LEAudioCode {
            ERROR_CODE_SUCCESS, /**< Operation completed successfully. */
            ERROR_CODE_UNKNOW, /**< Unkwon error. */
            ERROR_CODE_INTERNAL, /**< Internal error. */
            ERROR_CODE_UNSUPPORTED, /**< Unsupported. */
            ERROR_CODE_USERCANCELLED, /**< The operation was cancelled due to a user request. */
            ERROR_CODE_NOTFOUND, /**< Requested resource was not found. An example is a file not found
                                   error. */
            ERROR_CODE_INVALID, /**< Argument / parameter out of range. */
            ERROR_CODE_BUSY, /**< Operation is in process. */

    }

    static public enum  LEAudioState{
        /**< Device is able to accept user interactions. */
        AVS_STATE_IDLE,
        /**< Device is listening to user speech. */
        AVS_STATE_LISTENING,
        /**< Device is processing the response directive from AVS. */
        AVS_STATE_PROCESSING,
        /**< Device is outputting speech. */
        AVS_STATE_SPEAKING
    }

    static public enum  LEAudioFormat{
        /**< Format 16-bit linear pulse code modulation (LPCM) audio at 16 KB in a
        little-endian format. */
        PCM_L16_16KHZ_MONO,
        /**< Format OPUS audio at 16 KB with a bitrate of 32 kbps using
        constant bitrate (CBR). */
        OPUS_16KHZ_32KBPS_CBR_0_20MS,


        /**< Format OPUS audio at 16 KB with a bitrate of 16 kbps using
               constant bitrate (CBR). */
        OPUS_16KHZ_16KBPS_CBR_0_20MS,

        /**< mSBC codec. */
        MSBC;


        /**
         * Convert the specified @c int and return the corresponding
         * @c LEAudioFormat enum value..
         *
         * @param value The @c int to convert.
         * @return The corresponding @c LEAudioFormat enum value if the
         *     specified @c int was valid, null if it was not.
         */
        public static LEAudioFormat valueOf(int value) {
            switch (value) {

                case 0:
                    return PCM_L16_16KHZ_MONO;

                case 1:
                    return OPUS_16KHZ_32KBPS_CBR_0_20MS;

                case  2 :
                    return  OPUS_16KHZ_16KBPS_CBR_0_20MS;

                case  3 :
                    return  MSBC;


                default:
                    return null;
            }
        }
    }

}
