// Stand-in for SensorsData's com.sensorsdata.analytics.android.sdk.data.persistent.PersistentIdentity (the SDK
// is a stand-in here, see SensorsDataAPI): one value the analytics SDK keeps under a key, with the serializer
// that makes its first value and turns it to and from text (b: from text, a: to text, as the app calls them).
package com.sensorsdata.analytics.android.sdk.data.persistent;

public abstract class PersistentIdentity<T> {
    public interface PersistentSerializer<T> {
        T create();

        T b(String value);

        String a(T item);
    }

    protected final String persistentKey;
    protected final PersistentSerializer<T> serializer;

    protected PersistentIdentity(String persistentKey, PersistentSerializer<T> serializer) {
        this.persistentKey = persistentKey;
        this.serializer = serializer;
    }
}
