/*
 * An empty interface that declares no constants and no methods.
 */
package com.selvelio.zhsdk;

public interface ZHConfig {
}
