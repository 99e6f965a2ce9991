/*
 * LiveData that delivers each set value to observers at most once. setValue raises the shared
 * mPending flag before storing the value. Every observer registered through observe is wrapped,
 * and the wrapper clears the flag with compareAndSet, so only the first observer to see a change
 * forwards it. Re-subscribing after a rotation therefore replays nothing. All calls must be made
 * on the main thread.
 */
package com.tuya.smart.family.vmlib;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.MutableLiveData;

/**
 * 扩展LiveData,用于一次性事件通知场景。以避免配置更改或当LiveData再次观察到时再次接收更新通知。
 *
 *
 * <p>
 * << 通知 >>
 * 1. by {@link #setValue(T)}
 * 2. by {@link #call()}
 * 只触发一次
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    public static final String TAG = "SingleLiveEvent";

    /**
     * Shared by all wrapped observers; it is true between a setValue and the first observer that
     * consumes it.
     */
    public final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        hasActiveObservers();

        // Observe the internal MutableLiveData
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                //该值是否在事件通知之后发生过更改。
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        //将此设置为true以允许在事件数据保持不变但“更改”的情况下进行通知。
        mPending.set(true);
        super.setValue(t);
    }

    /**
     * 用于setValue（{@code null}）的方便方法
     */
    @MainThread
    public void call() {
        setValue(null);
    }
}
