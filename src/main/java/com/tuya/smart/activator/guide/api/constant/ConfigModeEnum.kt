package com.tuya.smart.activator.guide.api.constant

enum class ConfigModeEnum(var type: Int) {
    /**
     * EZ 模式
     */
    EZ(1),
    /**
     * AP 模式
     */
    AP(2),
    /**
     * ZigSub 子设备 zigbe
     */
    ZIGSUB(3),
    /**
     * QC 二维码，sub zigbe
     */
    QC(4),
    /**
     * mobile
     */
    NB(5),
    /**
     * gprs
     */
    GPRS(6),
    /**
     * bt
     */
    BT(7),
    /**
     * wn
     */
    WN(8),
    /**
     * sub 433
     */
    SUB433(9),
    /**
     * qr code
     */
    QRCODE(10),
    /**
     * qc no wifi
     */
    QC_NO_WIFI(11),
    /**
     * ble 配网
     */
    BLE(100),

    /**
     * ble+wifi 配网
     */
    BLE_WIFI(101),

    /**
     * mesh网关配网
     */
    MESH_GW(102),;

    companion object {
        @JvmStatic
        fun getFromType(type: Int): ConfigModeEnum? {
            // This is a linear scan that returns null for unknown codes. Codes are not contiguous:
            // 1–11, then 100–102.
            for (cme in values()) {
                if (cme.type == type) {
                    return cme
                }
            }
            return null
        }
    }

}
