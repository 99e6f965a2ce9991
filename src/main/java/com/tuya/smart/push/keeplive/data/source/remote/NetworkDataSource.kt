/*
 * Remote CheckItemsDataSource in which only the guide URL lookup does work, delegated to a
 * GetGuideUrlBusiness created with the instance. The check list is always empty, and toggling
 * always reports false.
 */
package com.tuya.smart.push.keeplive.data.source.remote

import android.content.Context

import com.tuya.smart.push.keeplive.data.CheckItem
import com.tuya.smart.push.keeplive.data.source.CheckItemsDataSource

class NetworkDataSource(val context: Context) : CheckItemsDataSource {
    val getGuideUrlBusiness = GetGuideUrlBusiness()

    override suspend fun getCheckItems(): List<CheckItem> {
        return listOf()
    }

    override suspend fun getGuideUrl(platform: String): String? {
        return getGuideUrlBusiness.getGuideUrl(platform)
    }

    override suspend fun toggleCheckItem(itemId: String, type: Int): Boolean {
        return false
    }
}
