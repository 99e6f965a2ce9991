/*
 * Reads a text file as UTF-8 and checks whether a JSON metadata file holds an entry for a given
 * language. isLangJsonRegionExists reads the whole file through readStringFromFile, parses it, and
 * looks up the language as a top-level key.
 */
package com.tuya.smart.panelcaller.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    public static boolean isLangJsonRegionExists(String metaDataPath, String preferLanguage) {
        // An empty path or language returns false without reading anything.
        if (TextUtils.isEmpty(metaDataPath) || TextUtils.isEmpty(preferLanguage)) {
            return false;
        }
        String readStringFromFile = readStringFromFile(metaDataPath);
        if (!TextUtils.isEmpty(readStringFromFile)) {
            try {
                JSONObject json = JSON.parseObject(readStringFromFile);
                if (json != null && json.containsKey(preferLanguage)) {

                    // Any present object counts, since even {} serializes to the non-empty "{}";
                    // so {"en":{}} checked with "en" returns true.
                    String reginJson = json.getJSONObject(preferLanguage).toJSONString();
                    if (!TextUtils.isEmpty(reginJson))
                    return true;
                }
            } catch (JSONException e) {
                // Malformed JSON reports false instead of propagating the exception.
                return false;
            }
        }

        return false;
    }

    public static String readStringFromFile(String filePath) {
        StringBuilder builder = new StringBuilder();
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            fileInputStream = new FileInputStream(filePath);
            inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;

            // readLine strips line terminators, so lines are joined with no separator; a JSON file
            // still parses the same way.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // On IOException the text read so far is returned, which is the empty string when the file
        // could not be opened.
        return builder.toString();
    }

}
