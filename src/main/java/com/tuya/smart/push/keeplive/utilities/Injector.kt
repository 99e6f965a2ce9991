/*
 * Hand-wired object graph for the check-item screen. provideCheckItemsViewModelFactory builds
 * three use cases, each around the repository from CheckItemsRepository.Impl.getInstance(context),
 * and passes them to CheckItemViewModelFactory. Nothing is cached here: every call creates new use
 * case and factory objects, so any sharing of the repository comes from getInstance.
 */
package com.tuya.smart.push.keeplive.utilities

import android.content.Context

import com.tuya.smart.push.keeplive.CheckItemViewModelFactory
import com.tuya.smart.push.keeplive.data.source.CheckItemsRepository
import com.tuya.smart.push.keeplive.domain.ActivateItemUseCase
import com.tuya.smart.push.keeplive.domain.GetCheckListUseCase
import com.tuya.smart.push.keeplive.domain.ObtainGuideUrlUseCase

/**
 * Utility class to provide instance of view model factories.
 */
object Injector {
    private fun provideCheckItemsRepository(context: Context): CheckItemsRepository =
        CheckItemsRepository.Impl.getInstance(context)

    private fun provideGetCheckItemsUseCase(context: Context): GetCheckListUseCase =
        GetCheckListUseCase(provideCheckItemsRepository(context))

    private fun provideActivateItemUseCase(context: Context): ActivateItemUseCase =
        ActivateItemUseCase(provideCheckItemsRepository(context))

    private fun provideObtainGuideUrlUseCase(context: Context): ObtainGuideUrlUseCase =
        ObtainGuideUrlUseCase(provideCheckItemsRepository(context))

    /**
     * Argument order must match the factory constructor: check list first, then activation, then
     * guide URL.
     */
    fun provideCheckItemsViewModelFactory(
        context: Context
    ): CheckItemViewModelFactory =
        CheckItemViewModelFactory(
            provideGetCheckItemsUseCase(context),
            provideActivateItemUseCase(context),
            provideObtainGuideUrlUseCase(context)
        )
}
