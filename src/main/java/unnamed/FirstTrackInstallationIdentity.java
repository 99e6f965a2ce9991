/*
 * Backs a Boolean persistent identity keyed first_track_installation_with_callback whose create
 * gives true. b maps any string to false, and a turns null into create's "true" and any other
 * value into its string.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.data.persistent.PersistentIdentity;

public class FirstTrackInstallationIdentity extends PersistentIdentity<Boolean> {
    public FirstTrackInstallationIdentity() {
        super("first_track_installation_with_callback", new PersistentSerializer<Boolean>() {
            @Override
            public Boolean create() {
                return true;
            }

            @Override
            public Boolean b(String value) {
                return false;
            }

            @Override
            public String a(Boolean first) {
                return first == null ? create().toString() : String.valueOf(first);
            }
        });
    }
}
