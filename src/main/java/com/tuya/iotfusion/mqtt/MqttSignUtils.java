/*
 * Builds MD5 signatures and CRC32 check values for MQTT messages. A publish bean becomes a map of
 * string fields, and the map's keys are sorted and joined as key=value pairs with "||". The secret
 * is appended after the last pair, and the whole string is hashed. A short-sign variant hashes
 * only data and pv, and a JSON variant signs every non-null field except the sign field. The frame
 * helpers turn cmd, seq and payload into bytes and return a CRC32 as bytes.
 */
package com.tuya.iotfusion.mqtt;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.mqtt.protocol.bean.PublishBean;
import com.tuya.smart.android.common.utils.ByteUtils;
import com.tuya.smart.android.common.utils.CRC32Utils;
import com.tuya.smart.android.common.utils.MD5;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MQTT签名生成工具类。
 */
public class MqttSignUtils {

    public static final String PARAMS_TAG = "FusionCloudMqttParams";

    public static final String DATA_KEY = "data";
    public static final String GW_ID_KEY = "gwId";
    public static final String PROTOCOL_KEY = "protocol";
    public static final String T_KEY = "t";

    public static final String PV_KEY = "pv";

    public static final String SIGN_KEY = "sign";

    /**
     * Only these keys count toward generateSignature; any other key in the map is ignored.
     */
    public static final List<String> SIGN_FIELDS = Arrays.asList(DATA_KEY, GW_ID_KEY, PROTOCOL_KEY, PV_KEY, T_KEY);

    public static final String KV_SEPARATOR = "=";
    public static final String PARAM_SEPARATOR = "||";

    /**
     * Null data, gwId and pv are left out, since ConcurrentHashMap rejects null values; protocol
     * and t are always present as decimal strings.
     */
    public static ConcurrentHashMap<String, String> toParamMap(PublishBean publishBean) {
        ConcurrentHashMap<String,String> paramMap = new ConcurrentHashMap<String, String>();
        if (publishBean.getData() != null) {
            paramMap.put(DATA_KEY, publishBean.getData());
        }
        if (publishBean.getGwId() != null) {
            paramMap.put(GW_ID_KEY, publishBean.getGwId());
        }
        paramMap.put(PROTOCOL_KEY, String.valueOf(publishBean.getProtocol()));
        if (publishBean.getPv() != null) {
            paramMap.put(PV_KEY, publishBean.getPv());
        }
        paramMap.put(T_KEY, String.valueOf(publishBean.getT()));
        return paramMap;
    }

    /**
     * Keys are sorted in natural String order, and empty values are skipped. For example, {t=5,
     * data=x, gwId=""} with password k hashes "data=x||t=5||k".
     */
    public static String generateSignature(Map<String, String> map, String password2) {
        Set keySet = map.keySet();
        LinkedList paramKeyList = new LinkedList(keySet);
        Collections.sort(paramKeyList);
        String signParamStr = "";
        for (Object key : paramKeyList) {
            String str =  (String)key;
            if (SIGN_FIELDS.contains(str)) {
                String sep = PARAM_SEPARATOR;
                if (TextUtils.isEmpty(map.get(str))) {
                    continue;
                }
                // The separator goes only between pairs, so the string never starts with "||"
                // here.
                if (!"".equals(signParamStr)) {
                    signParamStr += sep;
                }
                signParamStr += str + KV_SEPARATOR + map.get(str);
            }
        }
        // If no field qualifies, the hashed string is "||" followed by the password.
        signParamStr = signParamStr + PARAM_SEPARATOR + password2;
        return MD5.md5(signParamStr);
    }

    /**
     * 生成mqtt协议消息的签名，签名小写
     */
    public static String generateLowerSignature(PublishBean publishBean, String password2) {
        ConcurrentHashMap<String, String> paramMap = toParamMap(publishBean);
        String sign = generateSignature(paramMap, password2);
        // Lower-cases whatever generateSignature returned, so callers can compare hex text
        // case-insensitively.
        return sign.toLowerCase();
    }

    /**
     * 生成mqtt短签名.
     * @return md5(data=...||pv=...||key)[8:24]
     */
    public static String generateShortSign(String pv, String data, String pass) {
        String signParamStr = KV_SEPARATOR;
        // Produces "data=<data>||pv=<pv>||<pass>"; a null argument is appended as the text null.
        signParamStr = DATA_KEY + signParamStr + data + PARAM_SEPARATOR + PV_KEY + signParamStr + pv + PARAM_SEPARATOR + pass;
        String md5Str;
        // If MD5 fails and returns null, the short sign is null too.
        if ((md5Str = MD5.md5(signParamStr)) == null) return null;
        md5Str = md5Str.toLowerCase();
        // Keeps the 16 characters from index 8 up to index 23.
        md5Str = md5Str.substring(8, 24);
        return md5Str;
    }

    /**
     * The CRC32 covers the concatenated bytes of cmd, then seq, then payload, so any change in
     * order changes the result.
     */
    public static byte[] computeFrameCrc(int cmd, int seq, byte[] payload) {
        int crc32Int = CRC32Utils.crc32(ByteUtils.contact(ByteUtils.intToBytes2(cmd),
                ByteUtils.intToBytes2(seq), payload));
        return ByteUtils.intToBytes2(crc32Int);
    }

    /**
     * Here the payload's own CRC32 stands in for the payload, and the key bytes come last.
     * getBytes uses the platform default charset.
     */
    public static byte[] computeFrameChecksum(int cmd, int seq, byte[] payload, String signingKey) {
        byte[] signStr = ByteUtils.contact(ByteUtils.intToBytes2(cmd),
                ByteUtils.intToBytes2(seq),
                ByteUtils.intToBytes2(CRC32Utils.crc32(payload)),
                signingKey.getBytes());

        int crc32Int = CRC32Utils.crc32(signStr);
        return ByteUtils.intToBytes2(crc32Int);
    }

    /**
     * Unlike generateSignature, this takes every key, not only SIGN_FIELDS, and excludes "sign" so
     * an existing signature is not hashed. Each kept pair ends with "||", so the secret follows
     * directly. For example, {b=2, a=1, sign=x} with secret s hashes "a=1||b=2||s". It returns ""
     * when MD5 gives null.
     */
    public static String signJsonObject(JSONObject jsonObject, String secretKey) {
        String result = "";
        StringBuilder stringBuilder = new StringBuilder();
        TreeMap<String, String> treeMap = new TreeMap<>();
        for (Map.Entry<String, Object> kvEntry : jsonObject.entrySet()) {
            Object value = kvEntry.getValue();
            if (value != null && !kvEntry.getKey().equals(SIGN_KEY)) {
                String val = value.toString();
                treeMap.put(kvEntry.getKey(), val);
            }
        }
        Set<String> keySet = treeMap.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (!TextUtils.isEmpty(treeMap.get(key))) {
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(treeMap.get(key));
                stringBuilder.append("||");
            }
        }
        stringBuilder.append(secretKey);
        String sign = MD5.md5(stringBuilder.toString());
        if (sign == null) {
            return result;
        }
        return sign;
    }
}
