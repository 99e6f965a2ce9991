/*
 * Int codes 1 to 5 for an invitation's state; SOURCE retention drops uses of the annotation when
 * compiling.
 */
package com.tuya.iotfusion.api.home.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FusionHomeStatus {

    // 邀请中
    int WAITING = 1;
    // 同意
    int ACCEPT = 2;
    // 拒绝
    int REJECT = 3;
    // 进行中
    int INPROCESS = 4;
    // 失败
    int FAILURE = 5;

}
