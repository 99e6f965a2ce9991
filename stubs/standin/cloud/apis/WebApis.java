// Stand-in for the app cloud's web-page APIs (not part of the first commit): the web token a
// logged-in page is opened with (a new one per request, kept on the user) and the web white list
// (hosts pages may be opened from, hosts whose pages may use the app's bridge). The lists are the
// settings "web.whiteList"/"web.authList" when set, else the hosts this stand-in serves pages from
// (standin.cloud.WebHost).
package standin.cloud.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.WebHost;

public final class WebApis {

    private WebApis() {
    }

    public static void register() {
        Cloud.register("tuya.m.token.get", r -> {
            JSONObject user = r.user();
            String token = UUID.randomUUID().toString().replace("-", "");
            user.put("webToken", token);
            JSONObject answer = new JSONObject();
            answer.put("token", token);
            return answer;
        });
        Cloud.register("coli.aiot.config.url.get", r -> {
            JSONObject answer = new JSONObject();
            answer.put("whiteList", list("web.whiteList", "*." + WebHost.HOST));
            answer.put("authList", list("web.authList", WebHost.HOST));
            return answer;
        });
    }

    private static JSONArray list(String setting, String served) {
        Object value = Store.get().settings.get(setting);
        JSONArray list = new JSONArray();
        if (value instanceof java.util.Collection) {
            list.addAll((java.util.Collection<?>) value);
        } else {
            list.add(served);
        }
        return list;
    }
}
