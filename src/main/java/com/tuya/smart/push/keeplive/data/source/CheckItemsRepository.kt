/*
 * Merges two sources for the checklist: LocalDataSource first, then NetworkDataSource. The guide
 * link comes only from the network source. A toggle goes to whichever source lists the item's id.
 */
package com.tuya.smart.push.keeplive.data.source

import android.content.Context
import com.tuya.smart.push.keeplive.data.CheckItem
import com.tuya.smart.push.keeplive.data.source.local.LocalDataSource
import com.tuya.smart.push.keeplive.data.source.remote.NetworkDataSource
import com.tuya.smart.push.keeplive.utilities.SingletonHolder

/** The checklist: items the phone itself reports, then any the cloud adds; the guide link from the cloud. */
interface CheckItemsRepository : CheckItemsDataSource {

    class Impl private constructor(context: Context) : CheckItemsRepository {
        private val local = LocalDataSource(context.applicationContext)
        private val remote = NetworkDataSource(context.applicationContext)

        override suspend fun getCheckItems(): List<CheckItem> = local.getCheckItems() + remote.getCheckItems()

        override suspend fun getGuideUrl(platform: String): String? = remote.getGuideUrl(platform)

        /**
         * The local list is rebuilt here only to test the id. Ids it does not contain, such as
         * cloud items, go to the network source.
         */
        override suspend fun toggleCheckItem(itemId: String, type: Int): Boolean =
            if (local.getCheckItems().any { it.id == itemId }) local.toggleCheckItem(itemId, type)
            else remote.toggleCheckItem(itemId, type)

        /**
         * The constructor is private, so an Impl is obtained only through the SingletonHolder
         * companion.
         */
        companion object : SingletonHolder<Impl, Context>(::Impl)
    }
}
