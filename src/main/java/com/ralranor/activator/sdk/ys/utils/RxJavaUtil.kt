package com.ralranor.activator.sdk.ys.utils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs a task off the main thread; what it emits is handed to the result callback on the main thread.
 */
object RxJavaUtil {
    fun runAsync(task: (ObservableEmitter<Boolean>) -> Unit, result: (Boolean) -> Unit): Disposable {
        return Observable.create<Boolean> { emitter ->
            task(emitter)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result(it) }, { it.printStackTrace() })
    }
}
