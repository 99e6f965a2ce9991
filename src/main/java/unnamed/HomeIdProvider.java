package unnamed;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

/**
 * The id of the current home (0 when there is none or no family service).
 */
public final class HomeIdProvider {
    private static final HomeIdProvider INSTANCE = new HomeIdProvider();

    private HomeIdProvider() {
    }

    public static HomeIdProvider getInstance() {
        return INSTANCE;
    }

    public long getHomeId() {
        AbsFamilyService service = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return service == null ? 0 : service.getCurrentHomeId();
    }
}
