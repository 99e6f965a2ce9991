// Stand-in for AMap's minified internal offline-map city com.amap.api.col._3l.ax (the served AMap 3dmap 7.7.0 jar has
// no com.amap.api.col package; not served), with the members unnamed.AbstractRequestTask calls: f, the state the
// city is in; Q(state), the city takes that state; V(), the city's change is told to AMap's offline downloader,
// which runs in AMap's native engine and is not here, so nothing listens. The rest is the served OfflineMapCity.
package com.amap.api.col._3l;

import com.amap.api.maps.offlinemap.OfflineMapCity;

public class ax extends OfflineMapCity {
    public int f;

    public void Q(int state) {
        f = state;
        setState(state);
    }

    public void V() {
    }
}
