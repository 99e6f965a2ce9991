/*
 * Exposes a keep-alive check list, a loading flag and a tutorial URL to the UI as LiveData, filled
 * by use cases run on viewModelScope. Construction starts both the list load and the URL lookup at
 * once. refresh and checkBatteryStatus reload the list through the same use case. Each result is
 * split by fold into handleFailure or a handler that writes the matching MutableLiveData, and
 * onTutorial later reads the stored URL to open a web page.
 */
package com.tuya.smart.push.keeplive

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.tuya.smart.aac.clean.core.interactor.UseCase
import com.tuya.smart.aac.clean.platform.viewmodel.BaseViewModel
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.push.keeplive.data.CheckItem
import com.tuya.smart.push.keeplive.domain.ActivateItemUseCase
import com.tuya.smart.push.keeplive.domain.GetCheckListUseCase
import com.tuya.smart.push.keeplive.domain.ObtainGuideUrlUseCase
import java.util.Locale

class CheckItemsViewModel(
    private val getCheckListUseCase: GetCheckListUseCase,
    private val activateItemUseCase: ActivateItemUseCase,
    private val obtainGuideUrlUseCase: ObtainGuideUrlUseCase
) : BaseViewModel() {
    private val _items: MutableLiveData<List<CheckItem>> by lazy { MutableLiveData<List<CheckItem>>() }
    val items: LiveData<List<CheckItem>> = _items

    private val _dataLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val dataLoading: LiveData<Boolean> = _dataLoading

    private val _guideUrl: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val guideUrl: LiveData<String> = _guideUrl

    /**
     * True both before any list has arrived and when the loaded list is empty.
     */
    val empty: LiveData<Boolean> = Transformations.map(_items) {
        it.isNullOrEmpty()
    }

    init {
        loadCheckItems()
        obtainGuideUrl()
    }

    /**
     * Reloads the list only on API 23 and above, and only when the app is already exempt from
     * battery optimizations; otherwise it returns without touching any state.
     */
    private fun checkBatteryStatusInternal(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager;
        if (powerManager == null || !powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
            return
        }

        getCheckListUseCase(viewModelScope, UseCase.None()) { result ->
            result.fold(::handleFailure, ::handleList)
        }
    }

    private fun handleActivated(success: Boolean) {
    }

    private fun handleGuideUrl(url: String) {
        _guideUrl.value = url
    }

    private fun handleList(items: List<CheckItem>) {
        _items.value = items
    }

    private fun loadCheckItems() {
        // Cleared inside the callback before the result is folded, so it goes back to false on
        // failure as well as on success.
        _dataLoading.value = true;
        getCheckListUseCase(viewModelScope, UseCase.None()) { result ->
            _dataLoading.value = false;
            result.fold(::handleFailure, ::handleList)
        }
    }

    private fun obtainGuideUrl() {
        // The device brand is uppercased with Locale.ROOT so the lookup key does not depend on the
        // user's locale casing rules.
        obtainGuideUrlUseCase(
            viewModelScope, Build.BRAND.uppercase(Locale.ROOT)
        ) { result ->
            result.fold(::handleFailure, ::handleGuideUrl)
        }
    }

    fun activateToggle(itemId: String, type: Int) {
        activateItemUseCase(
            viewModelScope, ActivateItemUseCase.Params(itemId, type)
        ) { result ->
            result.fold(::handleFailure, ::handleActivated)
        }
    }

    fun checkBatteryStatus(context: Context) {
        checkBatteryStatusInternal(context)
    }

    fun onTutorial() {
        Bundle().run {
            // guideUrl.value stays null until obtainGuideUrl has delivered, and in that case "Uri"
            // is put as null.
            putString("Uri", guideUrl.value)
            UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "tuyaweb", this))
        }
    }

    /**
     * Unlike the battery check, this path also drives dataLoading.
     */
    fun refresh() {
        loadCheckItems()
    }

    companion object {
        private val TAG: String = CheckItemsViewModel::class.java.simpleName;
    }
}
