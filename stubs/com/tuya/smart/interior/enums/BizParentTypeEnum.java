// Stand-in for the cloud SDK type com.tuya.smart.interior.enums.BizParentTypeEnum (not in the first commit); called members only.
package com.tuya.smart.interior.enums;

public enum BizParentTypeEnum {
}
