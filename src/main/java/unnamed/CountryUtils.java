package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.List;

/**
 * The app's countries when no country service is registered.
 */
public final class CountryUtils {

    private CountryUtils() {
    }

    public static List<CountryBean> getCountryBeans(Context context) {
        return CountryListHelper.loadCountryBeans(context);
    }
}
