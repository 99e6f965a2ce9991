/*
 * Checks data-point maps against a device's product schema, both for commands about to be sent and
 * for values reported back. Both methods find the device in FusionDevCacheManager and get the
 * schema map for its product id. Each entry, keyed by dp id, is then matched to its SchemaBean and
 * checked by the schema type; entries with no schema or a failed check are dropped silently.
 * checkSendCommand only returns the accepted subset. updateReceiveCommand also writes each
 * accepted value, with the given timestamp, into the cached device's dps and dpsTime maps, so
 * every holder of that cached bean sees the change.
 */
package com.tuya.iotfusion.sdk.device.fusion;

import android.text.TextUtils;

import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.smart.android.device.bean.BitmapSchemaBean;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.StringSchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.home.sdk.utils.SchemaMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state: each call builds a new map of dp id to value holding only the entries that
 * passed.
 */
public class FusionDpUtil {

    public static final String TAG = "FusionDpUtil";

    /**
     * 检测指令是否有效
     */
    public static Map<String,Object> checkSendCommand(String fusionDevId, Map<String,Object> dps) {
        // An unknown device, a missing product id and a missing schema all give this same empty
        // map, so a caller cannot tell them apart from "every entry was rejected".
        Map<String,Object> returnDps = new HashMap<>();
        try {
            FusionDevRespBean dev = FusionDevCacheManager.getInstance().getFusionDevByFusionDevId(fusionDevId);
            if (dev == null || TextUtils.isEmpty(dev.getProductId())) {
                return returnDps;
            }

            FusionProductBean productBean = FusionDevCacheManager.getInstance().getProductBean(dev.getProductId());
            Map<String, SchemaBean> schemaMap = null;
            if (productBean != null && productBean.getSchemaInfo() != null) {
                schemaMap = productBean.getSchemaInfo().getSchemaMap();
            }
            // With no schema nothing passes; entries are never forwarded unchecked.
            if (schemaMap == null) {
                return returnDps;
            }
            // key为dpid
            for (Map.Entry<String, Object> entry : dps.entrySet()) {
                Object value = entry.getValue();
                // Dp ids the schema does not know are dropped.
                SchemaBean schemaBean = schemaMap.get(entry.getKey());
                if (schemaBean == null) {
                    continue;
                }
                // Raw points are found by getType, not getSchemaType, and pass unchanged with no
                // check of type or size.
                if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                    // raw 不处理
                    returnDps.put(entry.getKey(), value);
                    continue;
                }
                String dpType = schemaBean.getSchemaType();
                // Only a real Boolean is accepted here; a String "true" or an Integer 1 is
                // dropped. The receive path parses instead.
                if (TextUtils.equals(dpType, "bool")) {
                    // bool
                    if (value instanceof Boolean) {
                        Boolean boolValue = (Boolean) value;
                        returnDps.put(entry.getKey(), boolValue);
                    }
                    continue;
                }
                if (TextUtils.equals(dpType, "enum")) {
                    // Enum
                    // 是否在枚举范围内
                    String strValue = value.toString();
                    // The check compares value.toString() with the range, so an Integer 1 passes
                    // only if the range holds "1", and the String form is what gets stored. A null
                    // value throws here, and the outer catch then ends the whole loop.
                    EnumSchemaBean enumSchemaBean = SchemaMapper.toEnumSchema(schemaBean.getProperty());
                    if (enumSchemaBean != null && enumSchemaBean.getRange() != null && enumSchemaBean.getRange().contains(strValue)) {
                        returnDps.put(entry.getKey(), strValue);
                    }
                    continue;
                }
                if (TextUtils.equals(dpType, "value")) {
                    // Value
                    // 是否在范围内
                    try {
                        // This cast needs a boxed Integer; a Long, Double or String throws, and
                        // the inner catch drops only this entry. Bounds are inclusive: with min 0
                        // and max 100, 0 and 100 pass and 101 does not. The original object is
                        // stored.
                        int intValue = (int) value;
                        ValueSchemaBean valueSchemaBean = SchemaMapper.toValueSchema(schemaBean.getProperty());
                        if (intValue >= valueSchemaBean.getMin() && intValue <= valueSchemaBean.getMax()) {
                            returnDps.put(entry.getKey(), value);
                        }
                    } catch (Exception e) {
                    }
                    continue;
                }
                if (TextUtils.equals(dpType, "string")) {
                    // String
                    String strValue = value.toString();
                    // maxlength
                    StringSchemaBean valueSchemaBean = SchemaMapper.toStringSchema(schemaBean.getProperty());
                    // Length is checked inclusively against maxlen: with maxlen 5, "hello" passes
                    // and "hello!" is dropped.
                    if (strValue != null &&  strValue.length() <= valueSchemaBean.maxlen) {
                        returnDps.put(entry.getKey(), strValue);
                    }
                    continue;
                }
                if (TextUtils.equals(dpType, "bitmap")) {
                    // Bitmap
                    // 检查标签个数
                    BitmapSchemaBean bitmapSchemaBean = SchemaMapper.toBitmapSchema(schemaBean.getProperty());
                    // As in the value branch, a non-Integer drops just this entry and the loop
                    // goes on with the rest.
                    if (!(value instanceof Integer)) {
                        continue;
                    }
                    int valueInt = (int) value;
                    int maxLength = bitmapSchemaBean.getMaxlen();
                    // A maxlen of 0 means the bit count comes from the number of labels.
                    if (maxLength == 0) {
                        // 从label中获取
                        maxLength = bitmapSchemaBean.getLabel() != null ? bitmapSchemaBean.getLabel().size() : 0;
                    }
                    // The value must fit in maxLength bits: with 3 labels it can be 0 to 7, and 8
                    // is rejected. With no labels and maxlen 0 the limit is 1 << 0 = 1, so only 0
                    // passes.
                    if (valueInt >= 0 && valueInt < (1 << maxLength)) {
                        returnDps.put(entry.getKey(), valueInt);
                    }
                    continue;
                }
            }

        } catch (Exception e) {
           // Any exception not caught inside the loop ends it here, and the entries accepted
           // before it are still returned.
           e.printStackTrace();
        }
        return returnDps;
    }

    /**
     * 更新收到指令（dp更新）
     */
    public static Map<String, Object> updateReceiveCommand(String fusionDevId, long dpsTimestamp, Map<String, Object> dps){
        // 返回哪些字段是更新的
        Map<String,Object> returnDps = new HashMap<>();

        // Follows the same schema walk as checkSendCommand, but mutates the cached device.
        // Accepted values overwrite the stored ones even when equal. dpsTimestamp is written as
        // given and is not compared with the stored time, so an older report still overwrites a
        // newer value.
        try {
            FusionDevRespBean dev = FusionDevCacheManager.getInstance().getFusionDevByFusionDevId(fusionDevId);
            if (dev == null) {
                return returnDps;
            }
            // The device's dps and dpsTime maps must both exist, since each accepted value is put
            // into both. Without them nothing is stored.
            if (dev.getDps() == null) {
                return returnDps;
            }
            if (dev.getDpsTime() == null){
                return returnDps;
            }
            Map<String, SchemaBean> schemaMap = null;
            // An empty product id leaves schemaMap null, and the method returns empty.
            if (!TextUtils.isEmpty(dev.getProductId())) {
                FusionProductBean productBean = FusionDevCacheManager.getInstance().getProductBean(dev.getProductId());
                if (productBean != null && productBean.getSchemaInfo() != null) {
                    schemaMap = productBean.getSchemaInfo().getSchemaMap();
                }
            }
            if (schemaMap == null) {
                return returnDps;
            }

            for (Map.Entry<String, Object> entry : dps.entrySet()) {
                Object value = entry.getValue();
                SchemaBean schemaBean = schemaMap.get(entry.getKey());
                if (schemaBean == null) {
                    continue;
                }
                if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                    // A raw value must be a String; anything else throws ClassCastException
                    // outside any inner try, and the outer catch ends the loop for all remaining
                    // entries.
                    String strValue = (String) value;
                    dev.getDps().put(entry.getKey(), strValue);
                    dev.getDpsTime().put(entry.getKey(), dpsTimestamp);
                    returnDps.put(entry.getKey(), strValue);
                    continue;
                }

                String dpType = schemaBean.getSchemaType();
                if (TextUtils.equals(dpType, "bool")) {
                    // bool
                    try {
                        // Parsing from text means Boolean true or "TRUE" gives true, while
                        // anything else, such as "1" or "yes", is stored as false rather than
                        // rejected. A null value throws on toString and the inner catch drops it.
                        Boolean boolValue = Boolean.parseBoolean(value.toString());
                        dev.getDps().put(entry.getKey(), boolValue);
                        dev.getDpsTime().put(entry.getKey(), dpsTimestamp);
                        returnDps.put(entry.getKey(), boolValue);
                    } catch (Exception e) {
                    }
                    continue;
                }
                if (TextUtils.equals(dpType, "enum")) {
                    // Enum
                    // 是否在枚举范围内
                    String strValue = value.toString();
                    EnumSchemaBean enumSchemaBean = SchemaMapper.toEnumSchema(schemaBean.getProperty());
                    if (enumSchemaBean != null && enumSchemaBean.getRange() != null && enumSchemaBean.getRange().contains(strValue)) {
                        dev.getDps().put(entry.getKey(), strValue);
                        dev.getDpsTime().put(entry.getKey(), dpsTimestamp);
                        returnDps.put(entry.getKey(), strValue);
                    }
                    continue;
                }
                if (TextUtils.equals(dpType, "value")) {
                    // Value
                    // 是否在范围内
                    try {
                        // The value is read through its text and truncated toward zero, so 25.9 or
                        // "25.9" becomes 25 before the range check. The stored and returned value
                        // is that int, not the original object. Non-numeric text throws and the
                        // entry is dropped.
                        int intValue = (int) Double.parseDouble(value.toString());
                        ValueSchemaBean valueSchemaBean = SchemaMapper.toValueSchema(schemaBean.getProperty());
                        if (intValue >= valueSchemaBean.getMin() && intValue <= valueSchemaBean.getMax()
                        ) {
                            dev.getDps().put(entry.getKey(), intValue);
                            dev.getDpsTime().put(entry.getKey(), dpsTimestamp);
                            returnDps.put(entry.getKey(), intValue);
                        }
                    } catch (Exception e) {
                    }
                    continue;
                }
                if (TextUtils.equals(dpType, "string")) {
                    // String
                    String strValue = value.toString();
                    // maxlength
                    StringSchemaBean valueSchemaBean = SchemaMapper.toStringSchema(schemaBean.getProperty());
                    // Same inclusive maxlen check as on the send path.
                    if (strValue != null &&  strValue.length() <= valueSchemaBean.maxlen) {
                        dev.getDps().put(entry.getKey(), strValue);
                        dev.getDpsTime().put(entry.getKey(), dpsTimestamp);
                        returnDps.put(entry.getKey(), strValue);
                    }
                    continue;
                }
                if (TextUtils.equals(dpType, "bitmap")) {
                    // Bitmap
                    // 检查标签个数
                    BitmapSchemaBean bitmapSchemaBean = SchemaMapper.toBitmapSchema(schemaBean.getProperty());
                    // As on the send path, a non-Integer drops just this entry and the loop goes
                    // on with the rest.
                    if (!(value instanceof Integer)) {
                        continue;
                    }
                    int valueInt = (int) value;
                    int maxLength = bitmapSchemaBean.getMaxlen();
                    if (maxLength == 0) {
                        // 从label中获取
                        maxLength = bitmapSchemaBean.getLabel() != null ? bitmapSchemaBean.getLabel().size() : 0;
                    }
                    // Same bit-count bound as on the send path: with 3 labels, 0 to 7 are stored.
                    if (valueInt >= 0 && valueInt < (1 << maxLength)) {
                        dev.getDps().put(entry.getKey(), valueInt);
                        dev.getDpsTime().put(entry.getKey(), dpsTimestamp);
                        returnDps.put(entry.getKey(), valueInt);
                    }
                    continue;
                }
            }

        } catch (Exception e) {
            // An uncaught failure leaves the values stored so far in the cache, and only those
            // keys are returned.
            e.printStackTrace();
        }
        return returnDps;
    }

}
