// Stand-in for the AMap location SDK's AMapLocationClientOption (not served by any registry); the
// first commit only holds fields of this type.
package com.amap.api.location;

public class AMapLocationClientOption {
}
