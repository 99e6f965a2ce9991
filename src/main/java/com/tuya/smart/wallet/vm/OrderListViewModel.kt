/*
 * Provides the stored order list as LiveData; each getOrderList call returns a new holder filled
 * once, so observers see no later changes.
 */
package com.tuya.smart.wallet.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tuya.smart.wallet.AccountBalanceManager
import com.tuya.smart.wallet.bean.OrderBean

class OrderListViewModel : ViewModel() {

    fun getOrderList(): LiveData<List<OrderBean>> {
        return MutableLiveData<List<OrderBean>>().apply { value = AccountBalanceManager.getOrderList() }
    }
}
