/*
 * Maps a notice's type string to one constant by a linear scan over the constants, so callers can
 * switch on the result.
 */
package com.tuya.smart.optimus.security.base.api.bean.armed;

/**
 * The notices of the security protocol (MQTT protocol 52), by their "type" field.
 */
public enum ProtocolType {
    ALARM_COUNTDOWN_NOTICE("alarm_countdown"),
    ALARM_STATE_NOTICE("alarm_state"),
    ALARM_UPDATE("alarm_update"),
    ALARM_VOICE_NOTICE("alarm_voice"),
    HOME_ONLINE_NOTICE("home_online"),
    BYPASS_NOTICE("bypass"),
    NEW_ALARM("new_alarm"),
    PRE_MODE_SWITCH("pre_mode_switch"),
    MODE_SWITCH("mode_switch"),
    TAMPER_ALARM("tamper_alarm"),
    ADD_GATEWAY_DEVICE("add_gateway_device"),
    /** Any other type: dropped. */
    UNKNOWN("");

    private final String type;

    ProtocolType(String type) {
        this.type = type;
    }

    /**
     * Matching uses equals on the stored string, so it is case-sensitive. A null type matches no
     * constant and gives UNKNOWN, and an empty string matches UNKNOWN itself.
     */
    public static ProtocolType valueOfType(String type) {
        for (ProtocolType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
