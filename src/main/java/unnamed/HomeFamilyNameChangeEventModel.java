package unnamed;

/**
 * Posted on the event bus when the current home is renamed.
 */
public class HomeFamilyNameChangeEventModel {
    public String name;

    public HomeFamilyNameChangeEventModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
