/*
 * Static helpers that turn the current locale into the language key used for string packages, and
 * convert package language names and values into Android form. getTransformLanguage reads
 * language, zone and script from ResourceUtil and folds regional variants into a few keys.
 * getFormatString runs every value of a loaded map through Xml2StringUtil.
 */
package com.tuya.smart.dynamic.string;

import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.dynamic.resource.ResourceUtil;
import com.tuya.smart.dynamic.string.transform.Xml2StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: language transformer and lang content formatter
 */
public class LanguageTransformer {
    public static final String TAG = "LanguageTransformer";


    /**
     * Maps five package language names to the codes Android uses, such as he to iw and id to in;
     * any other name is returned unchanged.
     */
    public static String transform2AndroidLanguageName(String languageName) {
        switch (languageName){
            case "tl":
                languageName = "fil";
                break;
            case "no":
                languageName = "nb";
                break;
            case "he":
                languageName = "iw";
                break;
            case "id":
                languageName = "in";
                break;
            case "zh_Hant_HK" :
                languageName = "zh_HK";
                break;
        }
        return languageName;
    }

    /**
     * Rewrites each value in place and returns the same map; a null or empty map is returned as
     * given.
     */
    public static Map<String, String> getFormatString(Map<String, String> mapFromJson) {
        if (mapFromJson == null || mapFromJson.isEmpty()) {
            return mapFromJson;
        }
        for (Map.Entry<String, String> entry : mapFromJson.entrySet()) {
            entry.setValue(Xml2StringUtil.transform(entry.getValue()));
        }
        return mapFromJson;
    }


    public static String getTransformLanguage() {
        String languageISOCode = ResourceUtil.getCurrentLanguage();
        String zone = ResourceUtil.getCurrentZone();
        // Examples: zh with script Hant gives zh_tw, zh with no script and zone HK gives zh_HK, en
        // with zone GB gives en_GB, es in a Latin American zone gives es_419, and nn gives nb.
        // Other languages pass through as the bare code.
        switch (languageISOCode) {
            case "zh":
                // A script, when present, overrides the zone: only Hans maps to zh, and any other
                // script maps to zh_tw.
                if (!TextUtils.isEmpty(getScript())) {
                    if ("Hans".equals(getScript())) {
                        languageISOCode = "zh";
                    } else {
                        languageISOCode = "zh_tw";
                    }
                } else {
                    if ("HK".equals(zone)) {
                        languageISOCode = "zh_HK";
                    } else if ("CN".equals(zone)) {
                        languageISOCode = "zh";
                    } else {
                        languageISOCode = "zh_tw";
                    }
                }
                break;
            case "nb":
            case "nn":
            case "se":
                languageISOCode = "nb";
                break;
            case "en":
                // only British English has its own package
                if ("GB".equals(zone)) {
                    languageISOCode = appendKeyWithCountry(languageISOCode, zone);
                }
                break;
            case "es":
                if (isLatEspCountry(zone)) {
                    languageISOCode = appendKeyWithCountry(languageISOCode, "419");
                }
                break;
            case "pt":
                if ("BR".equals(zone)) {
                    languageISOCode = appendKeyWithCountry(languageISOCode, zone);
                }
                break;
            default:
                break;
        }
        return languageISOCode;
    }

    /**
     * True when the zone is one of the country codes in Constant.LatEspCountryList.
     */
    public static boolean isLatEspCountry(String zone) {
        List<String> countryList = Arrays.asList(Constant.LatEspCountryList);
        return countryList.contains(zone);
    }

    /**
     * Returns null when there is no current locale or on API levels below 21, where
     * Locale.getScript does not exist; the zh case then falls back to the zone.
     */
    public static String getScript(){
        Locale locale = ResourceUtil.getCurrentLocale();
        String script = null;
        if(locale != null ){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                script = locale.getScript();
            }
        }
        return script;
    }

    public static String appendKeyWithCountry(String key, String countryCode) {
        return key + "_" + countryCode;
    }
}
