/*
 * Builds the check-item view model from three use cases supplied at construction. create returns a
 * CheckItemsViewModel cast to T, whatever class is requested, so this factory fits only where that
 * view model is asked for.
 */
package com.tuya.smart.push.keeplive

import androidx.lifecycle.ViewModelProvider

import com.tuya.smart.push.keeplive.domain.ActivateItemUseCase
import com.tuya.smart.push.keeplive.domain.GetCheckListUseCase
import com.tuya.smart.push.keeplive.domain.ObtainGuideUrlUseCase

import androidx.lifecycle.ViewModel

class CheckItemViewModelFactory(
    private val getCheckListUseCase: GetCheckListUseCase,
    private val activateItemUseCase: ActivateItemUseCase,
    private val obtainGuideUrlUseCase: ObtainGuideUrlUseCase
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(c: Class<T>): T {

        return CheckItemsViewModel(
            getCheckListUseCase,
            activateItemUseCase,
            obtainGuideUrlUseCase
        ) as T

    }
}
