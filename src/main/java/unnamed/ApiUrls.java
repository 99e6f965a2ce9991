package unnamed;

/**
 * The JD cloud's request paths of the JD device pages (DeviceDataController, WebBridgeHandler). The JD
 * cloud's address and its real paths are not in the first commit: BASE_URL is empty and each path is named
 * after its constant; the JD SDK stand-in (NetManager) calls no network.
 */
public final class ApiUrls {
    public static final String BASE_URL = "";

    public static final String CLEAN_DEVICE_HISTORY_DATA = BASE_URL + "/cleanDeviceHistoryData";
    public static final String CLEAR_KEYS_HISTORY = BASE_URL + "/clearKeysHistory";
    public static final String CONTROL_DEVICE = BASE_URL + "/controlDevice";
    public static final String DELETE_SMART_LOCK_RECORDS = BASE_URL + "/deleteSmartLockRecords";
    public static final String DEVICE_DATA = BASE_URL + "/deviceData";
    public static final String DEVICE_DETAIL = BASE_URL + "/deviceDetail";
    public static final String DEVICE_INFO_URL = BASE_URL + "/deviceInfoUrl";
    public static final String GET_DEVICE_HISTORY_DATA = BASE_URL + "/getDeviceHistoryData";
    public static final String GET_IFTTT_INFO_BY_DEVICE_INFO = BASE_URL + "/getIftttInfoByDeviceInfo";
    public static final String GET_KEY_USERS = BASE_URL + "/getKeyUsers";
    public static final String GET_SMART_LOCK_RECORDS = BASE_URL + "/getSmartLockRecords";
    public static final String GET_USER_ID = BASE_URL + "/getUserId";
    public static final String GET_WIFI_HISTORY = BASE_URL + "/getWifiHistory";
    public static final String UNBIND_KEYS = BASE_URL + "/unbindKeys";
    public static final String WRITE_ALIAS_OF_KEY = BASE_URL + "/writeAliasOfKey";

    private ApiUrls() {
    }
}
