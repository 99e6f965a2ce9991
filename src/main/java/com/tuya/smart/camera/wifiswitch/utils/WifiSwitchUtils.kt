/*
 * Builds the request maps and parses the JSON responses for a device Wi-Fi exchange, and also
 * holds helpers for signal bars and transaction ids. Each parseUp method returns a map with
 * reqType, a data map holding devId, and tId. Each parseLoad method reads data.respType and
 * decodes data.data only when the type matches its request. generateTId produces the tId that ties
 * a request to its reply.
 */
package com.tuya.smart.camera.wifiswitch.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import java.math.BigInteger
import java.security.MessageDigest

class WifiSwitchUtils {

    companion object {

        /**
         * Buckets a 0–100 signal into 1–3 bars: 39 gives 1, 40 and 80 give 2, and 81 gives 3;
         * negative or above-100 values fall through to 1.
         */
        fun getSignalLevel(signal: Int): Int {
            if (0 <= signal && signal <= 39) {
                return 1
            } else if (40 <= signal && signal <= 80) {
                return 2
            } else if (81 <= signal && signal <= 100) {
                return 3
            }
            return 1
        }

        /**
         * Returns the MD5 of devId followed by the decimal time, as lowercase hex; BigInteger
         * drops leading zero digits, so the id can be shorter than 32 characters.
         */
        fun generateTId(devId: String, time: Long): String {
            val tid = devId + time
            if (tid.isNotEmpty()) {
                val digest = MessageDigest.getInstance("MD5")
                digest.update(tid.toByteArray())
                val bigInt = BigInteger(1, digest.digest())
                val md5tid = bigInt.toString(16)
                return md5tid
            }
            return ""
        }

        /**
         * Reads data.respType; a missing or non-object data field makes the cast throw instead of
         * returning null.
         */
        fun parseLoadWifiInfo(jsonObject: JSONObject): WifiValueBean? {
            val jsonBean = jsonObject.get("data") as JSONObject
            val respType = jsonBean.get("respType")
            if (respType == "wifiInfo") {
                return JSON.parseObject(jsonBean.get("data").toString(), WifiValueBean::class.java)
            }
            return null
        }

        fun parseLoadGetListJson(jsonObject: JSONObject): MutableList<WifiValueBean>? {
            val jsonBean = jsonObject.get("data") as JSONObject
            val respType = jsonBean.get("respType")
            if (respType == "wifiList") {
                return JSON.parseArray(
                    jsonBean.getJSONObject("data").getJSONArray("list").toJSONString(),
                    WifiValueBean::class.java
                )
            }
            return null
        }

        /**
         * Returns the device's resCode only when respType is wifiConnect and data.devId equals
         * devId, otherwise -1; a resCode that is not an Int makes the cast throw.
         */
        fun parseLoadConnectWifi(jsonObject: JSONObject, devId: String): Int {
            val jsonBean = jsonObject.get("data") as JSONObject
            val respType = jsonBean.get("respType")
            val data = jsonBean.toString()
            var resCode = -1
            if (respType == "wifiConnect") {
                val datas = jsonBean.getJSONObject("data")
                if (datas.get("devId") == devId) {
                    resCode = datas.get("resCode") as Int
                }
            }
            return resCode
        }

        fun parseUpWifiInfo(devId: String, tId: String): HashMap<String, Any> {
            val reMap = hashMapOf<String, Any>()
            reMap["reqType"] = "wifiInfo"
            val map = hashMapOf<String, Any>()
            map["devId"] = devId
            reMap["data"] = map
            reMap["tId"] = tId
            return reMap
        }

        fun parseUpGetListJson(devId: String, tId: String): HashMap<String, Any> {
            val reMap = hashMapOf<String, Any>()
            reMap["reqType"] = "wifiList"
            val map = hashMapOf<String, Any>()
            map["devId"] = devId
            reMap["data"] = map
            reMap["tId"] = tId
            return reMap
        }

        /**
         * Unlike the other builders, the data map also carries ssid, pwd and iv, all as strings.
         */
        fun parseUpConnectWifi(devId: String, ssid: String, pwd: String, tId: String, iv: String): HashMap<String, Any> {
            val reMap = hashMapOf<String, Any>()
            reMap["reqType"] = "wifiConnect"
            val map = hashMapOf<String, String>()
            map["devId"] = devId
            map["ssid"] = ssid
            map["pwd"] = pwd
            map["iv"] = iv
            reMap["data"] = map
            reMap["tId"] = tId
            return reMap
        }
    }
}
