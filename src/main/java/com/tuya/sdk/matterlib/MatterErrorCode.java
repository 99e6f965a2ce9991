/*
 * Collects the SDK's Matter error codes as string constants, so callers compare them with equals
 * rather than as numbers; most names just repeat their value, while the scan and read failures
 * carry descriptive names.
 */
package com.tuya.sdk.matterlib;

/**
 * Holds only public static final fields, each a four-digit decimal string; the values run without
 * gaps from 3000 to 3052, with 3999 set apart at the end.
 */
public class MatterErrorCode {

    public static final String CODE_3000 = "3000";

    public static final String CODE_3001 = "3001";

    public static final String CODE_3002 = "3002";

    public static final String CODE_3003 = "3003";

    public static final String CODE_3004 = "3004";

    public static final String CODE_3005 = "3005";

    public static final String CODE_3006 = "3006";

    public static final String CODE_3007 = "3007";

    public static final String CODE_3009 = "3009";

    public static final String CODE_3010 = "3010";

    public static final String CODE_3011 = "3011";

    public static final String CODE_3012 = "3012";

    public static final String CODE_3013 = "3013";
    public static final String CODE_3014 = "3014";
    public static final String CODE_3015 = "3015";
    public static final String CODE_3016 = "3016";
    public static final String CODE_3017 = "3017";
    public static final String CODE_3018 = "3018";
    public static final String CODE_3019 = "3019";
    public static final String CODE_3020 = "3020";
    public static final String CODE_3021 = "3021";
    public static final String CODE_3022 = "3022";
    public static final String CODE_3023 = "3023";
    public static final String CODE_3024 = "3024";
    public static final String CODE_3026 = "3026";
    public static final String CODE_3027 = "3027";
    public static final String CODE_3028 = "3028";
    public static final String CODE_3029 = "3029";
    public static final String CODE_3030 = "3030";
    public static final String CODE_3031 = "3031";
    public static final String CODE_3032 = "3032";
    public static final String CODE_3033 = "3033";
    public static final String CODE_3034 = "3034";

    /**
     * Declared after 3034 rather than in sequence, though its value fills the slot between 3024
     * and 3026; declaration order has no effect on these constants.
     */
    public static final String CODE_3025 = "3025";


    /**
     * Value 3008 sits inside the numeric run but under a descriptive name; MatterNetworkScanner
     * reports it for scan timeouts, scan errors and replies without Thread results.
     */
    public static final String SCAN_NETWORK_FAILED = "3008";


    /**
     * Value 3035 is what the scanner reports when reading the mesh-local prefix or the serial
     * number fails.
     */
    public static final String READ_FAILED = "3035";
    public static final String CODE_3036 = "3036";
    public static final String CODE_3037 = "3037";
    public static final String CODE_3038 = "3038";
    public static final String CODE_3039 = "3039";
    public static final String CODE_3040 = "3040";
    public static final String CODE_3041 = "3041";
    public static final String CODE_3042 = "3042";
    public static final String CODE_3043 = "3043";
    public static final String CODE_3044 = "3044";
    public static final String CODE_3045 = "3045";
    public static final String CODE_3046 = "3046";
    public static final String CODE_3047 = "3047";
    public static final String CODE_3048 = "3048";
    public static final String CODE_3049 = "3049";
    public static final String CODE_3050 = "3050";
    public static final String CODE_3051 = "3051";
    public static final String CODE_3052 = "3052";


    public static final String CODE_3999 = "3999";

}
