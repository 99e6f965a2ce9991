/*
 * Singleton that looks up the family service in MicroContext on every call and returns its current
 * home id, so no id is cached here.
 */
package unnamed;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

/**
 * The id of the home the user is in.
 */
public final class CurrentHomeHolder {
    private static final CurrentHomeHolder INSTANCE = new CurrentHomeHolder();

    private CurrentHomeHolder() {
    }

    public static CurrentHomeHolder getInstance() {
        return INSTANCE;
    }

    public long getHomeId() {
        AbsFamilyService service = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // When no family service is registered the id is 0.
        return service == null ? 0L : service.getCurrentHomeId();
    }
}
