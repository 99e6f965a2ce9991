// Stand-in for the vendor camera SDK's (com.videogo, not served) request headers (the client's identity).
package com.videogo.openapi.bean;

public class BaseHeaderInfo {
}
