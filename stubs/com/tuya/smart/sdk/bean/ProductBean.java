// Stand-in for the cloud SDK type com.tuya.smart.sdk.bean.ProductBean (not in the first commit); called members only.
package com.tuya.smart.sdk.bean;

public class ProductBean {
}
