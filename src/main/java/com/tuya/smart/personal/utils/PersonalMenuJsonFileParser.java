/*
 * Loads a menu description from a JSON asset and turns one named array in it into PersonalMenuBean
 * objects. readJsonFileAndParse reads the asset through the application's AssetManager, joins its
 * lines, and passes the text to jsonParse. jsonParse picks the array under the given key and
 * copies each object's type, title, icon, height, url and bindTypes onto a bean. Both methods
 * report failure by returning null rather than throwing.
 */
package com.tuya.smart.personal.utils;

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

    /**
     * 解析数据
     */
    public static ArrayList<PersonalMenuBean> jsonParse(String jsonStr, String flag) {

        try {
            ArrayList<PersonalMenuBean> menu2BeanList = new ArrayList<>();
            JSONObject root = JSON.parseObject(jsonStr);
            JSONArray jsonarray = root.getJSONArray(flag);
            // flag is the top-level key. A missing key and an empty array both give null rather
            // than an empty list.
            if (jsonarray == null) {
                return null;
            }
            if (jsonarray.size() == 0)
                return null;

            for (int i = 0; i < jsonarray.size(); i++) {
                PersonalMenuBean bean = new PersonalMenuBean();
                JSONObject menuJson = jsonarray.getJSONObject(i);
                bean.setType(menuJson.getString("type"));
                bean.setTitle(menuJson.getString("title"));
                bean.setIcon(menuJson.getString("icon"));
                // Height is parsed in its own try, so a non-numeric value only leaves the height
                // unset and the rest of the item is still read.
                try {
                    bean.setHeight(menuJson.getIntValue("height"));
                } catch (Exception e) {
                    LogUtil.e(TAG,"Exception e = " + e);
                }
                bean.setUrl(menuJson.getString("url"));
                JSONArray bindTypes = menuJson.getJSONArray("bindTypes");
                // bindTypes stays unset when the array is absent or empty; otherwise each entry is
                // copied as a string, in order.
                if (bindTypes != null && bindTypes.size() > 0) {
                    String[] bindTypeArr = new String[bindTypes.size()];
                    for (int j = 0; j < bindTypes.size(); j++) {
                        bindTypeArr[j] = bindTypes.getString(j);
                    }
                    bean.setBindTypes(bindTypeArr);
                }
                menu2BeanList.add(bean);
            }
            return menu2BeanList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<PersonalMenuBean> readJsonFileAndParse(String path,String tag){
        String text ;
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            AssetManager am = MicroContext.getApplication().getAssets();
            bufferedReader = new BufferedReader(new InputStreamReader(am.open(path)));
            // readLine strips line breaks, so the lines are joined without separators.
            while ((text = bufferedReader.readLine()) != null) {
                stringBuilder.append(text);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset returns null, and the reader is still closed by the
            // finally block.
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonParse(stringBuilder.toString(),tag);
    }

}
