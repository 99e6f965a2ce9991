package com.tuya.smart.sdk.enums;

public enum OptionalQRCodeInfoTypeEnum {

    TYPE_UNKNOWN(0),
    TYPE_STRING(1), ///< Info has a string value
    TYPE_INT32(2), ///< Info has an int32_t value
    TYPE_INT64(3), ///< Info has an int64_t value
    TYPE_UINT32(4), ///< Info has a uint32_t value
    TYPE_UINT64(5), ///< Info has a uint64_t value
    ;

    public int type;

    OptionalQRCodeInfoTypeEnum(int type){
        this.type =type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * Codes outside 0 to 5 return null instead of TYPE_UNKNOWN. For example, to(6) is null and
     * to(0) is TYPE_UNKNOWN.
     */
    public static OptionalQRCodeInfoTypeEnum to(int value) {
        for (OptionalQRCodeInfoTypeEnum type : OptionalQRCodeInfoTypeEnum.values()) {
            if (type.getType() == value) {
                return type;
            }
        }
        return null;
    }
}
