package unnamed;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Reports that the user created their first home.
 */
public final class FamilyCreateResult {
    private FamilyCreateResult() {
    }

    public static void onFamilyCreated() {
        TuyaSdk.getEventBus().post(new FamilyCreatedEvent());
    }
}
