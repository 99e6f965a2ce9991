package unnamed;

public class GeofenceAccess {
}
