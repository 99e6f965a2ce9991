package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

/** The app's country table as a list (see CountryListHelper). */
public final class CountryBeanLoader {
    private CountryBeanLoader() {
    }

    public static ArrayList<CountryBean> getCountryList(Context context) {
        return new ArrayList<>(CountryListHelper.loadCountryBeans(context));
    }
}
