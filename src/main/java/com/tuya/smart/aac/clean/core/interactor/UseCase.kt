package com.tuya.smart.aac.clean.core.interactor

import com.tuya.smart.aac.clean.core.exception.Failure
import com.tuya.smart.aac.clean.core.functional.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One job of a feature: run() does it; invoking the use case runs it in the caller's scope and
 * hands the answer to onResult there.
 */
abstract class UseCase<out Type, in Params> where Type : Any? {

    abstract suspend fun run(params: Params): Either<Failure, Type>

    operator fun invoke(scope: CoroutineScope, params: Params, onResult: (Either<Failure, Type>) -> Unit = {}) {
        scope.launch { onResult(run(params)) }
    }

    /** The parameter of a use case that takes none. */
    class None
}
