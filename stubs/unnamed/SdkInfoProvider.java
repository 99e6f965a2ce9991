// Stand-in for AMap's internal SDK description under the name unnamed.SdkInfoProvider that
// unnamed.ProtocolRequestHandler uses (not served): the map SDK's name and version, as the served jar tells it.
package unnamed;

import com.amap.api.maps.MapsInitializer;

public final class SdkInfoProvider {
    private SdkInfoProvider() {
    }

    public static String getSdkInfo() {
        return "3dmap " + MapsInitializer.getVersion();
    }
}
