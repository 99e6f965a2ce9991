/*
 * update rebuilds the bean list from the product schema and the current values. It keeps only
 * schemas of type "obj" whose property JSON has the type bool, value, enum or string, and turns
 * each one into a DpBean subclass. Views then split that list three ways: read-only ("ro") beans
 * for display, every other bean except the main switch for operation, and the switch alone for
 * getSwitchStatus. Each bean builds its own command through command(). update is synchronized; the
 * getters are not.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a product schema into data-point beans. The main switch is the first bool data point whose
 * code starts with "switch" (else the first bool one).
 */
public class ClientParseBean implements IClientParseBean {

    /**
     * Holds every parsed bean in schema order. getAllDpParseBeans returns this list itself, so
     * callers see it cleared and refilled by each update.
     */
    private final List<IDpParseBean> mDpParseBeans = new ArrayList<>();
    /**
     * This bean is also in mDpParseBeans. It is null when the schema has no bool point.
     */
    private IBoolDpParseBean mSwitchDp;

    public ClientParseBean(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName) {
        update(productBean, dps, dpName);
    }

    @Override
    public IBoolDpParseBean getSwitchDpParseBean() {
        return mSwitchDp;
    }

    @Override
    public List<IDpParseBean> getAllDpParseBeans() {
        return mDpParseBeans;
    }

    @Override
    public synchronized void update(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName) {
        // Clearing first makes update a full rebuild: a point dropped from the schema disappears,
        // and the switch is chosen again.
        mDpParseBeans.clear();
        mSwitchDp = null;
        // A null dps is treated as empty, so each bean starts with a null value, except NumDp,
        // which starts at its min.
        Map<String, Object> values = dps != null ? dps : Collections.<String, Object>emptyMap();
        for (SchemaBean schema : schemas(productBean)) {
            // The data kind is read from the property's "type"; for example, {"type":"bool"} makes
            // a BoolDp.
            if (!"obj".equals(schema.getType()) || TextUtils.isEmpty(schema.getProperty())) {
                continue;
            }
            JSONObject property = JSON.parseObject(schema.getProperty());
            String type = property.getString("type");
            // The name is the caller's dpName entry for the id, else the schema name, else the
            // code when the result is empty. For example, dpName {"1":"Light"} names dp 1 "Light".
            String name = dpName != null && dpName.get(schema.getId()) != null ? dpName.get(schema.getId()) : schema.getName();
            if (TextUtils.isEmpty(name)) {
                name = schema.getCode();
            }
            Object value = values.get(schema.getId());
            DpBean bean;
            if ("bool".equals(type)) {
                BoolDp boolDp = new BoolDp(schema.getId(), name, value);
                // The first bool point becomes the switch. A later one replaces it only if its
                // code starts with "switch" and the current switch's code does not. With the bools
                // "child_lock", "switch_1" and "switch_2", the switch is first child_lock, then
                // switch_1, and it stays switch_1.
                if (mSwitchDp == null || (schema.getCode() != null && schema.getCode().startsWith("switch")
                        && !isSwitchCode(mSwitchDp))) {
                    mSwitchDp = boolDp;
                    boolDp.code = schema.getCode();
                }
                bean = boolDp;
            } else if ("value".equals(type)) {
                bean = new NumDp(schema.getId(), name, value, property);
            } else if ("enum".equals(type)) {
                bean = new EnumDp(schema.getId(), name, value, property);
            } else if ("string".equals(type)) {
                bean = new StringDp(schema.getId(), name, value);
            } else {
                // Any other property type is skipped and gets no bean.
                continue;
            }
            bean.code = schema.getCode();
            bean.mode = schema.getMode();
            // A schema without an icon name gets "" rather than null.
            bean.iconFont = schema.getIconname() == null ? "" : schema.getIconname();
            mDpParseBeans.add(bean);
        }
    }

    private static boolean isSwitchCode(IBoolDpParseBean bean) {
        // Checks whether the current switch already has a "switch…" code, so that a later "switch"
        // point does not take its place.
        return bean instanceof DpBean && ((DpBean) bean).code != null && ((DpBean) bean).code.startsWith("switch");
    }

    /**
     * Reads the schema map when it has entries, else parses the schema JSON array text. A product
     * without schema info gives an empty list and so no beans.
     */
    private static List<SchemaBean> schemas(ProductBean productBean) {
        List<SchemaBean> list = new ArrayList<>();
        if (productBean == null || productBean.getSchemaInfo() == null) {
            return list;
        }
        Map<String, SchemaBean> map = productBean.getSchemaInfo().getSchemaMap();
        if (map != null && !map.isEmpty()) {
            // The map's iteration order sets the parse order, and so decides which bool becomes
            // the switch when none has a "switch" code.
            list.addAll(map.values());
        } else if (!TextUtils.isEmpty(productBean.getSchemaInfo().getSchema())) {
            JSONArray array = JSON.parseArray(productBean.getSchemaInfo().getSchema());
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i).toJavaObject(SchemaBean.class));
            }
        }
        return list;
    }

    /**
     * Builds a one-entry JSON map; for example, command("1", true) gives {"1":true}.
     */
    static String command(String dpId, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(dpId, value);
        return JSON.toJSONString(map);
    }

    /**
     * The shared base for the four kinds. update sets code, mode and iconFont after construction,
     * so they are unset inside the constructors.
     */
    abstract static class DpBean implements IDpParseBean, IDpDisplayBean {
        final String dpId;
        final String name;
        final String type;
        Object value;
        String code;
        String mode;
        String iconFont = "";

        DpBean(String dpId, String name, String type, Object value) {
            this.dpId = dpId;
            this.name = name;
            this.type = type;
            this.value = value;
        }

        @Override
        public String getDpId() {
            return dpId;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public Object getCurDpValue() {
            return value;
        }

        @Override
        public void updateCurDpValue(Object value) {
            this.value = value;
        }

        @Override
        public String getStatus() {
            // A null value shows as empty text; otherwise the text is String.valueOf, so 25
            // becomes "25".
            return value == null ? "" : String.valueOf(value);
        }

        @Override
        public String getIconFontContent() {
            return "";
        }

        @Override
        public String getDisplayStatus() {
            return getStatus();
        }

        @Override
        public String getIconFont() {
            return iconFont;
        }
    }

    static final class BoolDp extends DpBean implements IBoolDpParseBean {
        BoolDp(String dpId, String name, Object value) {
            super(dpId, name, "bool", value);
        }

        @Override
        public List<Pair<Boolean, String>> getBoolDps() {
            List<Pair<Boolean, String>> list = new ArrayList<>();
            // Both states carry the same label, which is the point's name.
            list.add(new Pair<>(true, name));
            list.add(new Pair<>(false, name));
            return list;
        }

        @Override
        public String getDps(boolean value) {
            return command(dpId, value);
        }

        /** A tap turns the switch over. */
        @Override
        public String getDps() {
            // If the current value is true, the result is {"id":false}; if it is false, null or
            // anything else, the result is {"id":true}.
            return getDps(!Boolean.TRUE.equals(value));
        }
    }

    static final class NumDp extends DpBean implements INumDpParseBean {
        final int min, max, step, scale;
        final String unit;

        NumDp(String dpId, String name, Object value, JSONObject property) {
            // A value that is not a number, such as null or text, is replaced by min. A number is
            // cut to an int, so 22.7 becomes 22.
            super(dpId, name, "value", value instanceof Number ? ((Number) value).intValue() : property.getIntValue("min"));
            min = property.getIntValue("min");
            max = property.getIntValue("max");
            // A step below 1, including 0 when the key is missing, is raised to 1.
            step = Math.max(1, property.getIntValue("step"));
            // scale, min and max are only stored here; the value, status and commands all use the
            // raw integer.
            scale = property.getIntValue("scale");
            unit = property.getString("unit") == null ? "" : property.getString("unit");
        }

        @Override
        public int getMax() {
            return max;
        }

        @Override
        public int getMin() {
            return min;
        }

        @Override
        public int getScale() {
            return scale;
        }

        @Override
        public int getStep() {
            return step;
        }

        @Override
        public String getUnit() {
            return unit;
        }

        @Override
        public String getDps(int value) {
            return command(dpId, value);
        }

        @Override
        public String getDps() {
            // Sends the stored value as it is, without clamping it to min or max.
            return command(dpId, value);
        }

        @Override
        public String getStatus() {
            // With value 25 and unit "%", the result is "25%"; the unit is "" when the property
            // has none.
            return super.getStatus() + unit;
        }
    }

    static final class EnumDp extends DpBean implements IEnumDpParseBean {
        final List<Object> range = new ArrayList<>();

        EnumDp(String dpId, String name, Object value, JSONObject property) {
            super(dpId, name, "enum", value);
            JSONArray array = property.getJSONArray("range");
            if (array != null) {
                // The range entries are kept as the JSON parser produced them. getDisplayNameList
                // gives their String.valueOf in the same order.
                range.addAll((Collection<?>) array);
            }
        }

        @Override
        public List<Object> getRangList() {
            return range;
        }

        @Override
        public List<String> getDisplayNameList() {
            List<String> names = new ArrayList<>();
            for (Object o : range) {
                names.add(String.valueOf(o));
            }
            return names;
        }

        @Override
        public String getDps(Object value) {
            return command(dpId, value);
        }

        @Override
        public String getDps() {
            return command(dpId, value);
        }
    }

    static final class StringDp extends DpBean implements IStringLightParseBean {
        StringDp(String dpId, String name, Object value) {
            super(dpId, name, "string", value);
        }

        /** Hue (0-360), saturation and value (0-1000) as 4 hex digits each. */
        @Override
        public String getStringColorHSV(float[] pointHSV, float[] valueHSV) {
            float[] hsv = pointHSV != null ? pointHSV : new float[3];
            // V comes from valueHSV[2] if present, else from pointHSV[2], else 1. A null pointHSV
            // gives hue and saturation 0. For example, a point of {120, 0.5} and a value of 0.8
            // give "0078" for the hue, "01f4" for 500 and "0320" for 800, so the result is
            // "007801f40320".
            float v = valueHSV != null && valueHSV.length > 2 ? valueHSV[2] : (hsv.length > 2 ? hsv[2] : 1f);
            return String.format("%04x%04x%04x", (int) hsv[0], (int) (hsv[1] * 1000), (int) (v * 1000));
        }

        @Override
        public String getDps(String value) {
            return command(dpId, value);
        }

        @Override
        public String getDps() {
            return command(dpId, value);
        }
    }

    @Override
    public boolean hasDpOperate() {
        // True when some point other than the switch and the read-only ones can be operated.
        return !getDpParseBeanList().isEmpty();
    }

    @Override
    public int getSwitchStatus() {
        if (mSwitchDp == null) {
            return -1;
        }
        // Returns -1 when there is no switch, 1 when its value is Boolean true, and 0 for false,
        // null or any other value.
        return Boolean.TRUE.equals(mSwitchDp.getCurDpValue()) ? 1 : 0;
    }

    @Override
    public List<IDpDisplayBean> getDpDisplayBeanList() {
        List<IDpDisplayBean> list = new ArrayList<>();
        for (IDpParseBean bean : mDpParseBeans) {
            // The cast holds because update adds only DpBean instances.
            if ("ro".equals(((DpBean) bean).mode)) {
                list.add((DpBean) bean);
            }
        }
        return list;
    }

    @Override
    public List<IDpParseBean> getDpParseBeanList() {
        List<IDpParseBean> list = new ArrayList<>();
        for (IDpParseBean bean : mDpParseBeans) {
            // The main switch is left out here because getSwitchDpParseBean exposes it on its own.
            if (bean != mSwitchDp && !"ro".equals(((DpBean) bean).mode)) {
                list.add(bean);
            }
        }
        return list;
    }
}
