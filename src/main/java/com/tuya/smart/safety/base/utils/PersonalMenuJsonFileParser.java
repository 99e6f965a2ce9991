/*
 * Reads a JSON document from the app's assets and turns one named array in it into a list of menu
 * item beans. readJsonFileAndParse loads the asset as text and hands it to jsonParse, which finds
 * the array under the given key and copies each element's fields into a PersonalMenuBean. Both
 * methods return null instead of throwing when reading or parsing fails, and jsonParse also
 * returns null for a missing or empty array, so callers must check for null.
 */
package com.tuya.smart.safety.base.utils;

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
     * 解析json文件，转化成数组bean
     *
     * @param json jsonStr
     * @return 个人页要显示的item list
     */
    public static ArrayList<PersonalMenuBean> jsonParse(String json, String key) {
        try {
            ArrayList<PersonalMenuBean> beanList = new ArrayList();
            // Text that is not a JSON object throws here and the outer catch returns null; a
            // missing key or an empty array also gives null, never an empty list.
            JSONArray personalList = JSON.parseObject(json).getJSONArray(key);
            if (null == personalList || personalList.size() == 0) {
                return null;
            }

            int arraySize = personalList.size();
            for (int i = 0; i < arraySize; i++) {
                PersonalMenuBean itemBean = new PersonalMenuBean();

                JSONObject item = personalList.getJSONObject(i);
                itemBean.setType(item.getString("type"));
                itemBean.setTitle(item.getString("title"));
                itemBean.setIcon(item.getString("icon"));

                //高度字段类型不一致，所以可能在这里抛错:非法数字格式,then高度字段无值，不影响其他字段
                try {
                    // fastjson's getIntValue gives 0 when the field is absent, so only a
                    // non-numeric value reaches the catch.
                    itemBean.setHeight(item.getIntValue("height"));
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception e = " + e);
                }

                itemBean.setUrl(item.getString("url"));

                JSONArray bindTypes = item.getJSONArray("bindTypes");
                // bindTypes stays unset when the field is missing or empty; ["a","b"] becomes a
                // two-element String array in the same order.
                if (bindTypes != null && bindTypes.size() > 0) {
                    String[] result = new String[bindTypes.size()];
                    for (int index = 0; index < bindTypes.size(); ++index) {
                        result[index] = bindTypes.getString(index);
                    }

                    itemBean.setBindTypes(result);
                }

                beanList.add(itemBean);
            }

            return beanList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取assets下的自定义文件中的内容,并解析
     *
     * @param customFileName json file
     */
    public static ArrayList<PersonalMenuBean> readJsonFileAndParse(String customFileName, String key) {
        StringBuilder str = new StringBuilder();
        try {
            AssetManager assetManager = MicroContext.getApplication().getAssets();
            // try-with-resources closes the reader even if readLine throws; InputStreamReader
            // decodes with the platform default charset.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(customFileName)))) {
                String line = null;
                // readLine drops line breaks, so lines are joined with no separator.
                while ((line = bf.readLine()) != null) {
                    str.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return jsonParse(str.toString(), key);
    }
}
