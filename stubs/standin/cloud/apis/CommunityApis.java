// Stand-in for the property-management billing behind community costs (not part of the first
// commit): each community home has its bills kept on the home record ("communityCosts"); the
// billing issues the current month's property fee of a community home when it has none yet, and
// a bill stays unpaid (payStatus 0): no payment reaches this stand-in. Only a test's own call to
// markPaid() sets a bill paid (1), as the property office would.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class CommunityApis {
    /** The monthly property fee per home, in yuan. */
    public static final String MONTHLY_FEE = "180.00";

    private CommunityApis() {
    }

    public static void register() {
        Cloud.register("coli.aiot.community.cost.list", r -> {
            r.user();
            JSONObject home = Store.get().homes.get(Long.parseLong(r.required("homeId")));
            if (home == null) {
                throw new CloudException("HOME_NOT_EXIST", "home not found");
            }
            JSONArray answer = new JSONArray();
            answer.addAll(bills(home));
            return answer;
        });
    }

    /** A home's bills; a community home without any gets this month's property fee. */
    public static JSONArray bills(JSONObject home) {
        JSONArray bills = home.getJSONArray("communityCosts");
        if (bills == null) {
            bills = new JSONArray();
            if (home.getBooleanValue("community")) {
                JSONObject bill = new JSONObject();
                bill.put("description", "Property fee " + new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date()));
                bill.put("address", home.getString("geoName") == null ? home.getString("name") : home.getString("geoName"));
                bill.put("cost", MONTHLY_FEE);
                bill.put("payStatus", 0);
                bills.add(bill);
            }
            home.put("communityCosts", bills);
        }
        return bills;
    }

    /** The property office records a bill as paid (tests only). */
    public static void markPaid(long homeId, int index) {
        bills(Store.get().homes.get(homeId)).getJSONObject(index).put("payStatus", 1);
    }
}
