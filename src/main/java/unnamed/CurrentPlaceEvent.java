package unnamed;

import com.syteno.stencil.bean.PlaceFacadeBean;

/** Event-bus notice: the user chose this city on the city list. */
public class CurrentPlaceEvent {
    private final PlaceFacadeBean place;

    public CurrentPlaceEvent(PlaceFacadeBean place) {
        this.place = place;
    }

    public PlaceFacadeBean getPlace() {
        return place;
    }

    public PlaceFacadeBean getPlaceFacadeBean() {
        return place;
    }

    public PlaceFacadeBean getBean() {
        return place;
    }
}
