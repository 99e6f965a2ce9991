/*
 * Wraps a callback-style task in an Observable that runs on the IO scheduler and delivers on the
 * main thread. The emitter is completed as soon as the task returns, so the task must emit
 * synchronously; anything emitted after that is dropped. The returned Disposable stops delivery.
 * The runAsync variants only print errors, while runAsyncWithError and subscribe hand them to the
 * caller; subscribe passes "" when the error has no message.
 */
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
    @JvmField
    val instance: RxJavaUtil = this

    /** A task for subscribe: onEmit runs on a worker, onData and onError on the main thread. */
    interface OnRxJavaListen<T> {
        fun onEmit(e: ObservableEmitter<T>)
        fun onData(objects: T)
        fun onError(msg: String)
    }

    fun runAsync(task: (ObservableEmitter<Boolean>) -> Unit, result: (Boolean) -> Unit): Disposable {
        return runAsyncWithError(task, result, { it.printStackTrace() })
    }

    @JvmName("runAsyncOf")
    fun <T> runAsync(task: (ObservableEmitter<T>) -> Unit, result: (T & Any) -> Unit): Disposable {
        return runAsyncWithError(task, result, { it.printStackTrace() })
    }

    fun <T> runAsyncWithError(
        task: (ObservableEmitter<T>) -> Unit,
        result: (T & Any) -> Unit,
        error: (Throwable) -> Unit
    ): Disposable {
        // The unchecked cast lets a nullable T use the emitter. Emitting null makes RxJava report
        // a NullPointerException to the error callback instead of delivering it.
        return Observable.create<T & Any> { emitter ->
            @Suppress("UNCHECKED_CAST")
            task(emitter as ObservableEmitter<T>)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result(it) }, { error(it) })
    }

    fun <T> subscribe(listen: OnRxJavaListen<T>): Disposable {
        return Observable.create<T & Any> { emitter ->
            @Suppress("UNCHECKED_CAST")
            listen.onEmit(emitter as ObservableEmitter<T>)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listen.onData(it) }, { listen.onError(it.message ?: "") })
    }
}
