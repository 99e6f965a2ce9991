// Stand-in for the app cloud's dashboard and weather APIs (not part of the first commit): the indoor readings of a
// home, worked out from its devices' data points (temperature, humidity, PM2.5, CO2 by their schema codes), their
// order as the user sorted them, and the outdoor weather the cloud was told for the home's location.
package standin.cloud.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

public final class DashboardApis {
    /** Schema codes of the readings the dashboard lists, with their names. */
    static final Map<String, String> READINGS = new LinkedHashMap<>();

    static {
        READINGS.put("temp_current", "Temperature");
        READINGS.put("va_temperature", "Temperature");
        READINGS.put("humidity_value", "Humidity");
        READINGS.put("va_humidity", "Humidity");
        READINGS.put("pm25_value", "PM2.5");
        READINGS.put("co2_value", "CO2");
    }

    private DashboardApis() {
    }

    public static void register() {
        // posted: gid (home), limit, options
        Cloud.register("tuya.m.location.dashboard.list", r -> {
            r.user();
            long homeId = r.postData.getLongValue("gid");
            int limit = r.postData.getIntValue("limit");
            synchronized (Store.get()) {
                JSONObject home = Store.get().homes.get(homeId);
                if (home == null) {
                    throw new CloudException("HOME_NOT_EXIST", "No such home");
                }
                List<JSONObject> readings = readings(home);
                JSONArray order = home.getJSONArray("dashboardOrder");
                if (order != null) {
                    readings.sort((a, b) -> rank(order, a.getString("id")) - rank(order, b.getString("id")));
                }
                JSONArray answer = new JSONArray();
                for (JSONObject reading : readings) {
                    if (limit <= 0 || answer.size() < limit) {
                        answer.add(reading);
                    }
                }
                return answer;
            }
        });
        // posted: ids, in the new order. Kept on the current home.
        Cloud.register("tuya.m.location.dashboard.sort", r -> {
            JSONObject me = r.user();
            JSONArray ids = r.postData.getJSONArray("ids");
            synchronized (Store.get()) {
                for (JSONObject home : Store.get().homesOf(me.getString("uid"))) {
                    for (JSONObject reading : readings(home)) {
                        if (ids != null && ids.contains(reading.getString("id"))) {
                            home.put("dashboardOrder", ids);
                            return true;
                        }
                    }
                }
            }
            throw new CloudException("PARAM_ILLEGAL", "No such readings");
        });
        // posted: lon, lat (text). The weather the cloud was told for that place (settings "weather.<lon>,<lat>").
        Cloud.register("tuya.p.weather.city.aggregate", r -> {
            r.user();
            Object weather = Store.get().settings.get("weather." + r.postData.getString("lon") + "," + r.postData.getString("lat"));
            if (!(weather instanceof JSONObject)) {
                throw new CloudException("WEATHER_NOT_FOUND", "No weather for this place");
            }
            return weather;
        });
    }

    private static int rank(JSONArray order, String id) {
        int i = order.indexOf(id);
        return i < 0 ? Integer.MAX_VALUE / 2 : i;
    }

    /** The readings of a home's devices: id devId:code, name, value ("--" when the device has none), unit, roomName. */
    static List<JSONObject> readings(JSONObject home) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject dev : Store.get().devicesOfHome(home.getLongValue("homeId"))) {
            JSONObject product = Store.get().products.get(dev.getString("productId"));
            JSONObject schemaInfo = product == null ? null : product.getJSONObject("schemaInfo");
            if (schemaInfo == null || schemaInfo.getString("schema") == null) {
                continue;
            }
            for (Object o : JSON.parseArray(schemaInfo.getString("schema"))) {
                JSONObject dp = (JSONObject) o;
                String name = READINGS.get(dp.getString("code"));
                if (name == null) {
                    continue;
                }
                JSONObject property = JSON.parseObject(dp.getString("property"));
                Object raw = dev.getJSONObject("dps") == null ? null : dev.getJSONObject("dps").get(dp.getString("id"));
                JSONObject reading = new JSONObject();
                reading.put("id", dev.getString("devId") + ":" + dp.getString("code"));
                reading.put("name", name);
                reading.put("value", raw instanceof Number
                        ? new BigDecimal(raw.toString()).movePointLeft(property == null ? 0 : property.getIntValue("scale")).toPlainString()
                        : "--");
                reading.put("unit", property == null ? null : property.getString("unit"));
                reading.put("roomName", roomName(home, dev.getLongValue("roomId")));
                list.add(reading);
            }
        }
        return list;
    }

    private static String roomName(JSONObject home, long roomId) {
        JSONArray rooms = home.getJSONArray("rooms");
        for (int i = 0; rooms != null && i < rooms.size(); i++) {
            if (rooms.getJSONObject(i).getLongValue("roomId") == roomId) {
                return rooms.getJSONObject(i).getString("name");
            }
        }
        return null;
    }
}
