package unnamed;

/**
 * Posted when the current home's name changed.
 */
public class HomeNameChangedEvent {
    private final String name;

    public HomeNameChangedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
