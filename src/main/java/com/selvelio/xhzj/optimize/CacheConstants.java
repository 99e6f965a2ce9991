/*
 * An empty interface that declares no constants and no methods.
 */
package com.selvelio.xhzj.optimize;

public interface CacheConstants {
}
