// Stand-in for SensorsData's com.sensorsdata.analytics.android.sdk.internal.beans.EventType (the SDK is
// a stand-in here, see SensorsDataAPI): the kind of an analytics event.
package com.sensorsdata.analytics.android.sdk.internal.beans;

public enum EventType {
    TRACK
}
