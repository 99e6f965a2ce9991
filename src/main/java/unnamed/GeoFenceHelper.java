package unnamed;

public class GeoFenceHelper {
}
