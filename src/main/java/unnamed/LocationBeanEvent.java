/*
 * Carries one location fix; getLocation, getLocationBean and getBean all answer the object given
 * to the constructor.
 */
package unnamed;

import com.syteno.stencil.bean.location.LocationBean;

/** Event-bus notice: the phone has a new location fix. */
public class LocationBeanEvent {
    private final LocationBean location;

    public LocationBeanEvent(LocationBean location) {
        this.location = location;
    }

    public LocationBean getLocation() {
        return location;
    }

    public LocationBean getLocationBean() {
        return location;
    }

    public LocationBean getBean() {
        return location;
    }
}
