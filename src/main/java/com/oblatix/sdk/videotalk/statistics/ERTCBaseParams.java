package com.oblatix.sdk.videotalk.statistics;

/**
 * Base of the video talk's statistics records, whose fields are sent under their HttpParam names.
 */
public class ERTCBaseParams {
}
