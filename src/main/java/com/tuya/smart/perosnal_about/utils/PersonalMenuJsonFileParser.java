/*
 * Loads a JSON asset and turns one named array in it into a list of PersonalMenuBean.
 * readJsonFileAndParse reads the asset through the application's AssetManager, joins its lines and
 * hands the text to jsonParse. jsonParse maps each element's fields onto a new bean. Neither
 * method throws: each returns null on failure, so callers must null-check the result.
 */
package com.tuya.smart.perosnal_about.utils;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PersonalMenuJsonFileParser {

    public static final String TAG = "PersonalMenuJsonFileParser";

    public static ArrayList<PersonalMenuBean> jsonParse(String jsonStrValue, String name) {
        ArrayList<PersonalMenuBean> beanList;
        try {
            beanList = new ArrayList<>();
            JSONObject json2 = JSON.parseObject(jsonStrValue);
            JSONArray array = json2.getJSONArray(name);
            // A missing or empty array gives null rather than an empty list, so callers cannot
            // tell it apart from a parse failure.
            if (array==null|| array.size()==0) return null;
            for (int i = 0; i < array.size(); i++) {
                PersonalMenuBean devInfoBean = new PersonalMenuBean();
                JSONObject jsonObject = array.getJSONObject(i);
                devInfoBean.setType(jsonObject.getString("type"));
                devInfoBean.setTitle(jsonObject.getString("title"));
                devInfoBean.setIcon(jsonObject.getString("icon"));
                // Height is read in its own try, so a bad height is only logged. The element is
                // still added, and its bean keeps whatever height it had before.
                try {
                    devInfoBean.setHeight(jsonObject.getIntValue("height"));
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception e = " + e);
                }
                devInfoBean.setUrl(jsonObject.getString("url"));
                JSONArray bindTypes = jsonObject.getJSONArray("bindTypes");
                // When bindTypes is missing or empty, setBindTypes is never called for that bean.
                if (bindTypes!=null && bindTypes.size() > 0) {
                    String[] types = new String[bindTypes.size()];
                    for (int j = 0; j < bindTypes.size(); j++) {
                        types[j] = bindTypes.getString(j);
                    }
                    devInfoBean.setBindTypes(types);
                }
                beanList.add(devInfoBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return beanList;
    }

    public static ArrayList<PersonalMenuBean> readJsonFileAndParse(String fileName, String name) {
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        try {
            AssetManager assetManager = MicroContext.getApplication().getAssets();
            // InputStreamReader is built without a charset, so the platform default decoding
            // applies.
            reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String tempS;
            // readLine strips line terminators and the lines are appended with nothing between
            // them.
            while ((tempS = reader.readLine()) != null) {
                result.append(tempS);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonParse(result.toString(), name);
    }

}
