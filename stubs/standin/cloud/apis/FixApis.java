// Stand-in for the app cloud's device-repair service (not part of the first commit): a user's
// repair orders for the devices of a home, kept on the home record ("fixOrders"), with their
// state 1 submitted -> 2 handling -> 3 done -> 4 rated (0 closed). The visit slots offered are the
// mornings and afternoons of the next three days. handle() and complete() are what the service's
// technician does to an order; the app reads their records through the detail API.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class FixApis {
    public static final int CLOSED = 0, SUBMITTED = 1, HANDLING = 2, DONE = 3, RATED = 4;
    private static final String[] STATE_DESC = {"Closed", "Submitted", "Handling", "Done", "Rated"};
    private static final String[] SCORE_DESC = {"", "Very poor", "Poor", "Fair", "Good", "Excellent"};

    private FixApis() {
    }

    public static void register() {
        Cloud.register("coli.aiot.family.smart.maintain.listVisitsTime", r -> {
            r.user();
            JSONArray slots = new JSONArray();
            Calendar day = Calendar.getInstance();
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat text = new SimpleDateFormat("MM/dd", Locale.US);
            for (int i = 0; i < 3; i++) {
                day.add(Calendar.DAY_OF_MONTH, 1);
                slots.add(slot(date.format(day.getTime()) + " 09:00-12:00", text.format(day.getTime()) + " morning"));
                slots.add(slot(date.format(day.getTime()) + " 14:00-18:00", text.format(day.getTime()) + " afternoon"));
            }
            return ok(slots);
        });
        Cloud.register("coli.aiot.family.smart.maintain.isInMaintenance", r -> {
            r.user();
            return ok(openOrder(home(r.required("homeId")), r.required("devId")) != null);
        });
        Cloud.register("coli.aiot.family.smart.maintain.insert", r -> {
            JSONObject user = r.user();
            JSONObject home = home(r.required("homeId"));
            String devId = r.required("devId");
            JSONObject device = Store.get().devices.get(devId);
            if (device == null || device.getLongValue("homeId") != home.getLongValue("homeId")) {
                return fail("DEVICE_NOT_FOUND", "The device is not in this home");
            }
            if (openOrder(home, devId) != null) {
                return fail("IN_MAINTENANCE", "The device is already being repaired");
            }
            List<String> slots = Arrays.asList(r.required("visitsTimes").split(","));
            JSONArray visits = new JSONArray();
            for (Object slot : slots(r)) {
                JSONObject s = (JSONObject) slot;
                if (slots.contains(s.getString("visitTime"))) {
                    visits.add(s);
                }
            }
            if (visits.size() != slots.size()) {
                return fail("VISIT_TIME_ILLEGAL", "Please choose the visit times offered");
            }
            JSONArray photos = new JSONArray();
            for (String photo : r.required("photos").split(",")) {
                if (!photo.isEmpty()) {
                    photos.add(photo);
                }
            }
            JSONObject order = new JSONObject();
            order.put("applyNo", Store.get().nextId());
            order.put("uid", user.getString("uid"));
            order.put("homeId", home.getLongValue("homeId"));
            order.put("devId", devId);
            order.put("devName", device.getString("name"));
            order.put("name", r.required("name"));
            order.put("phone", r.required("phone"));
            order.put("desc", r.required("desc"));
            order.put("photos", photos);
            order.put("visitsTimes", visits);
            order.put("formState", SUBMITTED);
            order.put("gmtCreate", System.currentTimeMillis());
            order.put("records", new JSONArray());
            orders(home).add(order);
            return ok(true);
        });
        Cloud.register("coli.aiot.family.smart.maintain.page.list", r -> {
            String uid = r.user().getString("uid");
            int pageNum = Integer.parseInt(r.required("pageNum"));
            int pageSize = Integer.parseInt(r.required("pageSize"));
            List<JSONObject> mine = new ArrayList<>();
            JSONArray all = orders(home(r.required("homeId")));
            for (int i = all.size() - 1; i >= 0; i--) {
                if (uid.equals(all.getJSONObject(i).getString("uid"))) {
                    mine.add(all.getJSONObject(i));
                }
            }
            JSONArray datas = new JSONArray();
            for (int i = (pageNum - 1) * pageSize; i >= 0 && i < mine.size() && i < pageNum * pageSize; i++) {
                JSONObject row = listRow(mine.get(i));
                datas.add(row);
            }
            JSONObject page = new JSONObject();
            page.put("datas", datas);
            page.put("totalCount", mine.size());
            return ok(page);
        });
        Cloud.register("coli.aiot.family.smart.maintain.detail", r -> {
            JSONObject order = order(r.user(), r.required("applyNo"));
            if (order == null) {
                return fail("ORDER_NOT_FOUND", "No such repair order");
            }
            JSONObject apply = listRow(order);
            for (String key : new String[]{"name", "phone", "desc", "photos", "score", "scoreDesc", "startTime", "endTime", "evaluationTime"}) {
                if (order.containsKey(key)) {
                    apply.put(key, order.get(key));
                }
            }
            JSONObject detail = new JSONObject();
            detail.put("maintainApply", apply);
            detail.put("maintainRecords", order.getJSONArray("records"));
            return ok(detail);
        });
        Cloud.register("coli.aiot.family.smart.maintain.score", r -> {
            JSONObject order = order(r.user(), r.required("applyNo"));
            if (order == null) {
                return fail("ORDER_NOT_FOUND", "No such repair order");
            }
            float score = Float.parseFloat(r.required("score"));
            if (order.getIntValue("formState") != DONE) {
                return fail("ORDER_STATE_ILLEGAL", "Only a finished repair can be rated");
            }
            if (score < 1 || score > 5) {
                return fail("SCORE_ILLEGAL", "The rating must be 1 to 5");
            }
            order.put("score", score);
            order.put("scoreDesc", SCORE_DESC[Math.round(score)]);
            order.put("evaluationTime", System.currentTimeMillis());
            order.put("formState", RATED);
            return ok(true);
        });
    }

    /** The technician takes the order (state 2) and writes what they found. */
    public static void handle(long applyNo, String remark, String... photos) {
        JSONObject order = find(applyNo);
        order.put("formState", HANDLING);
        order.put("startTime", System.currentTimeMillis());
        record(order, remark, photos);
    }

    /** The technician finishes the order (state 3). */
    public static void complete(long applyNo, String remark, String... photos) {
        JSONObject order = find(applyNo);
        order.put("formState", DONE);
        order.put("endTime", System.currentTimeMillis());
        record(order, remark, photos);
    }

    /** A home's orders, oldest first. */
    public static JSONArray orders(JSONObject home) {
        JSONArray orders = home.getJSONArray("fixOrders");
        if (orders == null) {
            orders = new JSONArray();
            home.put("fixOrders", orders);
        }
        return orders;
    }

    private static void record(JSONObject order, String remark, String... photos) {
        JSONObject record = new JSONObject();
        record.put("gmtCreate", System.currentTimeMillis());
        record.put("desc", remark);
        record.put("photos", new JSONArray(new ArrayList<Object>(Arrays.asList(photos))));
        order.getJSONArray("records").add(record);
    }

    private static JSONObject find(long applyNo) {
        for (JSONObject home : Store.get().homes.values()) {
            for (Object o : orders(home)) {
                if (((JSONObject) o).getLongValue("applyNo") == applyNo) {
                    return (JSONObject) o;
                }
            }
        }
        throw new IllegalArgumentException("no repair order " + applyNo);
    }

    private static JSONObject order(JSONObject user, String applyNo) {
        for (JSONObject home : Store.get().homes.values()) {
            for (Object o : orders(home)) {
                JSONObject order = (JSONObject) o;
                if (order.getString("applyNo").equals(applyNo) && user.getString("uid").equals(order.getString("uid"))) {
                    return order;
                }
            }
        }
        return null;
    }

    private static JSONObject listRow(JSONObject order) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"applyNo", "devId", "devName", "formState", "gmtCreate", "visitsTimes"}) {
            row.put(key, order.get(key));
        }
        row.put("formStateDesc", STATE_DESC[order.getIntValue("formState")]);
        return row;
    }

    private static JSONObject openOrder(JSONObject home, String devId) {
        for (Object o : orders(home)) {
            JSONObject order = (JSONObject) o;
            int state = order.getIntValue("formState");
            if (devId.equals(order.getString("devId")) && (state == SUBMITTED || state == HANDLING)) {
                return order;
            }
        }
        return null;
    }

    private static JSONArray slots(Cloud.Request r) throws CloudException {
        JSONObject answer = (JSONObject) Cloud.call("coli.aiot.family.smart.maintain.listVisitsTime", "1.0", null, null, true);
        return answer.getJSONArray("data");
    }

    private static JSONObject home(String homeId) throws CloudException {
        JSONObject home = Store.get().homes.get(Long.parseLong(homeId));
        if (home == null) {
            throw new CloudException("HOME_NOT_EXIST", "home not found");
        }
        return home;
    }

    private static JSONObject slot(String value, String text) {
        JSONObject slot = new JSONObject();
        slot.put("visitTime", value);
        slot.put("visitTimeDesc", text);
        return slot;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("data", data);
        return answer;
    }

    private static JSONObject fail(String code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }
}
