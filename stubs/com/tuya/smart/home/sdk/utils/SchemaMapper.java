// Stand-in for the cloud SDK's com.tuya.smart.home.sdk.utils.SchemaMapper (not in the first commit):
// reads a data point's property JSON into its rules bean.
package com.tuya.smart.home.sdk.utils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.BitmapSchemaBean;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.StringSchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

public class SchemaMapper {
    public static EnumSchemaBean toEnumSchema(String property) {
        return property == null ? null : JSON.parseObject(property, EnumSchemaBean.class);
    }

    public static ValueSchemaBean toValueSchema(String property) {
        return property == null ? null : JSON.parseObject(property, ValueSchemaBean.class);
    }

    public static StringSchemaBean toStringSchema(String property) {
        return property == null ? null : JSON.parseObject(property, StringSchemaBean.class);
    }

    public static BitmapSchemaBean toBitmapSchema(String property) {
        return property == null ? null : JSON.parseObject(property, BitmapSchemaBean.class);
    }
}
