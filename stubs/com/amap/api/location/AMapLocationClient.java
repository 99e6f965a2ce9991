// Stand-in for the AMap location SDK's AMapLocationClient (not served by any registry); the
// first commit only holds fields of this type.
package com.amap.api.location;

public class AMapLocationClient {
}
