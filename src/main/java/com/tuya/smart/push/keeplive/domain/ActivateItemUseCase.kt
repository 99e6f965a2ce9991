/*
 * Turns a toggle into a result: Right(true) when the repository opened a screen, otherwise a
 * failure chosen by item type. For example, type TYPE_BATTERY_OPTIMIZE on a phone below API 23
 * gives false from LocalDataSource. That becomes BatteryOptimizeNotSupportFailure, and
 * CheckItemsFragment shows the matching toast.
 */
package com.tuya.smart.push.keeplive.domain

import com.tuya.smart.aac.clean.core.exception.Failure
import com.tuya.smart.aac.clean.core.functional.Either
import com.tuya.smart.aac.clean.core.interactor.UseCase
import com.tuya.smart.push.keeplive.data.CheckItem
import com.tuya.smart.push.keeplive.data.source.CheckItemsRepository
import com.tuya.smart.push.keeplive.failure.BatteryOptimizeNotSupportFailure
import com.tuya.smart.push.keeplive.failure.BgRunningNotSupportFailure
import com.tuya.smart.push.keeplive.failure.NotImplFailure

/** Takes the user to where an item is allowed; a phone without such a screen answers a failure. */
class ActivateItemUseCase(private val repository: CheckItemsRepository) : UseCase<Boolean, ActivateItemUseCase.Params>() {

    data class Params(val itemId: String, val type: Int)

    override suspend fun run(params: Params): Either<Failure, Boolean> {
        if (repository.toggleCheckItem(params.itemId, params.type)) {
            return Either.Right(true)
        }
        return Either.Left(
            when (params.type) {
                CheckItem.TYPE_BATTERY_OPTIMIZE -> BatteryOptimizeNotSupportFailure(params.itemId)
                // Auto-start and background running go through the same manager screen, so they
                // share one failure.
                CheckItem.TYPE_AUTO_START, CheckItem.TYPE_BACKGROUND_RUNNING -> BgRunningNotSupportFailure(params.itemId)
                else -> NotImplFailure(params.itemId)
            }
        )
    }
}
