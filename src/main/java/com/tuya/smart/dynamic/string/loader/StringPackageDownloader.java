/*
 * A single shared instance fetches the package over the SDK's OkHttp client and walks the zip
 * entry by entry. Each JSON entry is parsed with fastjson and every value is unescaped through
 * Xml2StringUtil. The resulting map for that language goes to the repository the caller passes in.
 * Nothing is kept between calls: the repository owns the strings, and the callback only learns
 * whether at least one language was stored.
 */
package com.tuya.smart.dynamic.string.loader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.dynamic.string.api.LanguageDownloadCallback;
import com.tuya.smart.dynamic.string.debug.IDebugStringRepository;
import com.tuya.smart.dynamic.string.transform.Xml2StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a debug string package (a zip with one "<language>.json" object of string names to
 * texts per language) and stores its strings by language. The callback gets false when the
 * download fails or the package holds no strings.
 */
public final class StringPackageDownloader {
    private static final StringPackageDownloader INSTANCE = new StringPackageDownloader();

    private StringPackageDownloader() {
    }

    public static StringPackageDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * execute() is synchronous, so this blocks the calling thread through the whole download and
     * unzip, and the callback runs on that same thread. Any exception from the network, the zip or
     * the JSON parser ends the walk and reports false.
     */
    public void downloadPackage(IDebugStringRepository repository, String url, LanguageDownloadCallback callback) {
        boolean stored = false;
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = TuyaSmartNetWork.getOkHttpClient().newCall(request).execute();
             InputStream body = response.body() == null ? null : response.body().byteStream()) {
            // A code other than 200, or a missing body, skips the walk, so stored stays false.
            if (response.code() == 200 && body != null) {
                ZipInputStream zip = new ZipInputStream(body);
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    String name = entry.getName();
                    if (entry.isDirectory() || !name.endsWith(".json")) {
                        continue;
                    }
                    // The language is the file name without folders or extension. For
                    // "strings/es_419.json", lastIndexOf gives 7 and the length is 19, so
                    // substring(8, 14) is "es_419". A top-level "en.json" gives -1 + 1 = 0 and
                    // yields "en".
                    String language = name.substring(name.lastIndexOf('/') + 1, name.length() - ".json".length());
                    // readAll stops at the end of the current entry, so only this file's bytes are
                    // decoded as UTF-8.
                    JSONObject strings = JSON.parseObject(new String(readAll(zip), StandardCharsets.UTF_8));
                    Map<String, String> keyValues = new LinkedHashMap<>();
                    for (Map.Entry<String, Object> e : strings.entrySet()) {
                        keyValues.put(e.getKey(), Xml2StringUtil.transform(String.valueOf(e.getValue())));
                    }
                    // An empty JSON object stores nothing and does not count as success.
                    if (!keyValues.isEmpty()) {
                        repository.setStrings(language, keyValues);
                        stored = true;
                    }
                }
            }
        } catch (Exception e) {
            stored = false;
        }
        if (callback != null) {
            callback.onLoadResult(stored);
        }
    }

    /**
     * ZipInputStream.read returns -1 at the end of each entry, not of the whole stream. So this
     * reads exactly one entry and leaves the stream open for the next getNextEntry.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
