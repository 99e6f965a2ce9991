// Stand-in for the vendor camera SDK's (com.videogo, not served) request parameters: the subclass's
// @HttpParam fields are the parameters.
package com.videogo.openapi.bean;

public class BaseInfo {
}
