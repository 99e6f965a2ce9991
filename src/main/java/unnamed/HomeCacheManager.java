package unnamed;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

/** The current home as the SDK keeps it. */
public final class HomeCacheManager {
    private static final HomeCacheManager INSTANCE = new HomeCacheManager();

    public static HomeCacheManager getInstance() {
        return INSTANCE;
    }

    public HomeCache getHomeCache() {
        return new HomeCache();
    }

    public static final class HomeCache {
        /** The current home's bean, or null when there is no current home. */
        public HomeBean getHomeBean() {
            AbsFamilyService service = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
            long homeId = service == null ? 0L : service.getCurrentHomeId();
            return homeId == 0L ? null : TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        }
    }
}
