package unnamed;

/**
 * The page that sent the user to create a first home, and the answer when that page comes back.
 */
public final class FamilyPageNavigator {
    private static String sLastActivityName;

    private FamilyPageNavigator() {
    }

    public static void setLastActivityName(String name) {
        sLastActivityName = name;
    }

    /** The first-home page closed with its own result code: the home page reloads its homes. */
    public static void onCreateFirstFamilyCanceled() {
        FamilyCreateResult.onFamilyCreated();
    }
}
