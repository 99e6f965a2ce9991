/*
 * Turns each row of the login_countries string array into a CountryBean, in the array's order, by
 * splitting the row on the pipe character.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.login.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's country table (string-array login_countries: "key|phone code|English|Chinese").
 */
public final class CountryListHelper {

    private CountryListHelper() {
    }

    public static List<CountryBean> loadCountryBeans(Context context) {
        List<CountryBean> beans = new ArrayList<>();
        for (String row : context.getResources().getStringArray(R.array.login_countries)) {
            // The pipe is escaped because split takes a regular expression; for example
            // "US|1|United States|美国" gives abbr US, code 1 and English "United States". A row
            // with fewer than four fields throws ArrayIndexOutOfBoundsException below.
            String[] parts = row.split("\\|");
            CountryBean bean = new CountryBean();
            bean.setAbbr(parts[0]);
            bean.setCode(parts[1]);
            bean.setEnglish(parts[2]);
            bean.setChinese(parts[3]);
            // The row has no spelling column, so the English name fills the spell field as well.
            bean.setSpell(parts[2]);
            beans.add(bean);
        }
        return beans;
    }
}
