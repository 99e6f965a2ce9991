// Stand-in for the old support library's Fragment (android.support.v4.app.Fragment, not served): AMap 3dmap
// 7.7.0's SupportMapFragment still extends it. Here it is AndroidX's Fragment under the old name, as the
// support library's successor (what Jetifier would rewrite the jar to), so the map fragment is an AndroidX
// Fragment for the app's AMapModel.
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
