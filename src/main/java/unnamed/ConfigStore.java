package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The push vendor's configuration file in the app's assets (agconnect-services.json); a value is
 * read by its path, e.g. "client/app_id". Null when the file or the value is missing.
 */
public class ConfigStore {
    public static final String FILE = "agconnect-services.json";
    private static ConfigStore instance;
    private final JSONObject config;

    private ConfigStore(Context context) {
        JSONObject read = null;
        try (InputStream in = context.getAssets().open(FILE); Scanner scanner = new Scanner(in, "UTF-8")) {
            read = JSON.parseObject(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            e.getMessage();
        }
        config = read;
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String path) {
        JSONObject node = config;
        String[] parts = path.split("/");
        for (int i = 0; node != null && i < parts.length - 1; i++) {
            node = node.getJSONObject(parts[i]);
        }
        return node == null ? null : node.getString(parts[parts.length - 1]);
    }
}
