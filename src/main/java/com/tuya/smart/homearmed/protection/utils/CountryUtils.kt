/*
 * Resolves a country display name and dialing code for the device, trying the SIM country first,
 * then a guess from the default time zone, and finally fixed defaults ("1" and USA). Lookups go
 * through four shared maps held by this object, and getCountryNum and getCountryTitle reload the
 * country list and refill those maps on every call before reading them. The maps are process-wide,
 * so entries from earlier loads stay in place.
 */
package com.tuya.smart.homearmed.protection.utils

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.tuya.smart.android.base.bean.CountryBean
import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homearmed.protection.bean.CountryData
import java.util.TimeZone
import unnamed.CountryBeanLoader
import unnamed.ErrorLogger

/**
 * All four maps use the same keys: the country abbreviation, or the abbreviation followed by the
 * dialing code when an abbreviation is already mapped to a different code.
 */
object CountryUtils {
    @JvmField
    val mIdWithNumHashMap: HashMap<String, String> = HashMap()
    @JvmField
    val mIdWithEngHashMap: HashMap<String, String> = HashMap()
    @JvmField
    val mIdWithChiHashMap: HashMap<String, String> = HashMap()
    @JvmField
    val mIdWithPinHashMap: HashMap<String, String> = HashMap()
    @JvmField
    var isPutInMap = false
    const val TAG = "CountryDatahuohuo"
    /**
     * The context argument is used only for error logging; every lookup uses the MicroContext
     * application instead.
     */
    fun getCountryData(context: Context?): CountryData {
        var countryId1: String = getCountryKey(MicroContext.getApplication())
        var title: String? = null
        var code: String? = null
        if (!TextUtils.isEmpty(countryId1)) {
            title = getCountryTitle(countryId1)
            code = getCountryNum(countryId1)
        }
        // With no SIM, getCountryKey returns "", so title and code stay null and the time-zone
        // default is tried next.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(code)) {
            countryId1 = getCountryDefault(MicroContext.getApplication())
            title = getCountryTitle(countryId1)
            code = getCountryNum(countryId1)
        }
        // Reaching this point means neither the SIM country nor the time-zone guess produced a
        // complete entry, so the failure is logged before the fixed defaults are applied.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(title)) {
            ErrorLogger.log(context, Throwable("data 4：" + "$countryId1$title  $code"))
        }

        if (TextUtils.isEmpty(code)) {
            code = "1"
        }
        if (TextUtils.isEmpty(title)) {
            title = if (TyCommonUtil.isZh(MicroContext.getApplication())) "美国" else "USA"
        }
        return CountryData(title!!, code!!, "", "")
    }

    /**
     * Time zone ids are matched exactly for Shanghai and Tokyo, and by prefix for Europe; for
     * example, "Europe/Paris" gives "DE" and "America/New_York" falls through to "US".
     */
    fun getCountryDefault(context: Context?): String {
        val timeZone = TimeZone.getDefault()
        val lag = timeZone.id
        if (TextUtils.equals(lag, "Asia/Shanghai")) {
            return "CN"
        } else if (TextUtils.equals(lag, "Asia/Tokyo")) {
            return "JP"
        } else if (lag.startsWith("Europe")) {
            return "DE"
        }
        return "US"
    }

    /**
     * Any exception while reading the SIM country results in "", which makes getCountryData fall
     * back to the time-zone default.
     */
    fun getCountryKey(context: Context): String {
        var countryId: String = ""
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            countryId = telephonyManager.simCountryIso
            countryId = countryId.uppercase()
        } catch (e: Exception) {
            countryId = ""
        }

        return countryId
    }

    /**
     * An empty id gives "", while an id absent from the map gives null; the caller treats both as
     * missing.
     */
    fun getCountryNum(countryId: String): String? {
        val countryData: ArrayList<CountryBean> = CountryBeanLoader.getCountryList(MicroContext.getApplication())
        putCountryDataToMap(countryData)
        return if (TextUtils.isEmpty(countryId)) "" else mIdWithNumHashMap[countryId]
    }

    fun getCountryTitle(countryId: String): String? {
        isPutInMap = true
        val countryData: ArrayList<CountryBean> = CountryBeanLoader.getCountryList(MicroContext.getApplication())
        putCountryDataToMap(countryData)
        if (TextUtils.isEmpty(countryId)) return ""
        // The Chinese name is chosen only when TyCommonUtil.isZh is true; otherwise the English
        // name is used.
        val title: String? =
            if (com.tuya.smart.android.common.utils.TyCommonUtil.isZh(MicroContext.getApplication())) {
                mIdWithChiHashMap[countryId]
            } else mIdWithEngHashMap[countryId]


        return title
    }

    fun isZHORTW(context: Context?): Boolean {
        // The result is true when the language string ends in "zh" or "tw".
        return if (TyCommonUtil.getLang(context).endsWith("zh") || TyCommonUtil.getLang(context).endsWith("tw")) {
            true
        } else {
            false
        }
    }

    /**
     * Entries are added or overwritten and never removed, so calling this again with the same list
     * rewrites the same keys with the same values.
     */
    fun putCountryDataToMap(countryDatas: ArrayList<CountryBean>) {
        isPutInMap = true
        val size = countryDatas.size

        for (i in 0 until size) {
            val countryData = countryDatas[i] as com.tuya.smart.android.base.bean.CountryBean
            var key: String = countryData.getAbbr()
            // The check is a substring test: if "XX" already maps to "44" and a new "XX" entry has
            // code "4", the test passes and "XX" is overwritten with "4" instead of getting a new
            // "XX4" key.
            if (mIdWithNumHashMap.containsKey(key)) {
                val value: String? = mIdWithNumHashMap[key]
                // Same abbreviation with another dialing code gets its own key
                if (!value!!.contains(countryData.code)) {
                    key = countryData.abbr + countryData.code
                }
            }
            mIdWithChiHashMap[key] = countryData.chinese
            mIdWithEngHashMap[key] = countryData.english
            mIdWithNumHashMap[key] = countryData.code
            mIdWithPinHashMap[key] = countryData.spell
        }
    }
}
