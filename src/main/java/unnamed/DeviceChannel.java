package unnamed;

/**
 * The partner channels a fused device id may start with (the fused id is the channel followed by
 * the partner's own device id).
 */
public enum DeviceChannel {
    TUYA("tuya"),
    JD("jd"),
    YINGSHI("yingshi"),
    FT("FT"),
    ZH("zh");

    private final String channel;

    DeviceChannel(String channel) {
        this.channel = channel;
    }

    /** The channel that devId starts with, or null for a device id of no known channel. */
    public static String getChannel(String devId) {
        if (devId == null) {
            return null;
        }
        for (DeviceChannel value : values()) {
            if (devId.startsWith(value.channel)) {
                return value.channel;
            }
        }
        return null;
    }
}
