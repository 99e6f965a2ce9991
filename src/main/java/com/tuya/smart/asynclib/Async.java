/*
 * Builds a small push-based chain. Each Async wraps an OnAttach, which pushes values to an
 * Observer once attached. Operators such as map, actionOn, nextOn and lifecycle wrap the previous
 * OnAttach in a new Async, so nothing runs until finish attaches an observer from the outermost
 * link inward. actionOn moves the upstream attach onto a scheduler, nextOn wraps the downstream
 * observer in WrapThread with a scheduler, and map transforms each pushed value. Static helpers
 * also create named threads and Handlers backed by HandlerThread.
 */
package com.tuya.smart.asynclib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.tuya.smart.asynclib.rx.Attaches.AttachDisposable;
import com.tuya.smart.asynclib.rx.Attaches.LifecycleAttachDisposable;
import com.tuya.smart.asynclib.rx.Attaches.Promise;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.functions.Action;
import com.tuya.smart.asynclib.rx.functions.Call;
import com.tuya.smart.asynclib.rx.functions.IFun;
import com.tuya.smart.asynclib.rx.observers.WrapThread;
import com.tuya.smart.asynclib.schedulers.CustomThreadFactory;
import com.tuya.smart.asynclib.schedulers.HandlerFactory;
import com.tuya.smart.asynclib.schedulers.Scheduler;

public final class Async<T> {
    /**
     * This is the value source of the link; every operator captures it and wraps it in a new link.
     */
    public OnAttach<T> onAttach;

    public Async(OnAttach<T> attach) {
        this.onAttach = attach;
    }

    public static <T> Async<T> create(OnAttach<T> attach) {
        return new Async<>(attach);
    }

    public static <T> Async<T> just(T t) {
        return new Async<T>(new OnAttach<T>() {
            @Override
            public void attach(Observer<? super T> observer) {
                // finish() attaches with a null observer, and in that case the value is simply
                // dropped.
                if (observer != null) {
                    observer.push(t);
                }
            }
        });
    }

    public static Thread newThread(String threadName, Runnable runnable) {
        return newThread(threadName, runnable, Thread.NORM_PRIORITY, false);
    }

    public static Thread newThread(String threadName, Runnable runnable, int priority, boolean start) {
        if (TextUtils.isEmpty(threadName)) {
            throw new IllegalArgumentException("threadName cannot be empty");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable cannot be null");
        }

        // The thread gets its name and priority from CustomThreadFactory; when start is false, the
        // caller must start it.
        Thread thread = new CustomThreadFactory(threadName, priority).newThread(runnable);
        if (start) {
            thread.start();
        }
        return thread;
    }

    public static Handler createThreadHandler(String threadName) {
        return createThreadHandler(threadName, new HandlerFactory() {
            @Override
            public Handler createHandler(Looper looper) {
                return new Handler(looper);
            }
        });
    }

    public static Handler createThreadHandler(String threadName, HandlerFactory factory) {
        if (TextUtils.isEmpty(threadName)) {
            throw new IllegalArgumentException("threadName cannot be empty");
        }

        HandlerThread thread = new HandlerThread(threadName);
        // The thread must be started first, because getLooper waits for a running thread to
        // prepare its looper and returns null for a thread that is not alive.
        thread.start();
        return factory.createHandler(thread.getLooper());
    }

    public static <T> Async<T> action(final Call<T> call) {
        // Call, Promise and Action are passed straight to create, so each of them is itself an
        // OnAttach.
        return create(call);
    }

    public static <T> Async<T> action(final Promise<T> promise) {
        return create(promise);
    }

    public static <T> Async<T> action(final Action<T> action) {
        return create(action);
    }

    public Async<T> actionOn(final Scheduler scheduler) {
        // The upstream is captured before the new link is built, so the Runnable attaches the
        // previous source and not the new link.
        final OnAttach<T> before = onAttach;
        Async<T> async = create(new AttachDisposable(before) {
            @Override
            public void onAttach(final Observer observer) {
                // Only the upstream attach moves to the scheduler; downstream pushes happen on
                // whatever thread the upstream pushes from.
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        before.attach(observer);
                    }
                });
            }
        });

        return async;
    }

    public void directDoOn(Scheduler scheduler) {
        // Runs the chain with no observer, and its attach step runs on the scheduler.
        actionOn(scheduler).finish();
    }

    public void finish() {
        if (onAttach != null) {
            // Attaching with null runs the chain only for its side effects.
            onAttach.attach(null);
        }
    }

    public void finish(Observer<T> observer) {
        if (onAttach != null) {
            onAttach.attach(observer);
        }
    }

    public Async<T> lifecycle(Lifecycle lifecycle) {
        OnAttach<T> attach = onAttach;
        return create(new LifecycleAttachDisposable<T>(attach, lifecycle));
    }

    public <R> Async<R> map(final IFun<? super T, ? extends R> fun) {
        final OnAttach<T> parentAttach = onAttach;
        OnAttach child = new AttachDisposable(parentAttach) {
            @Override
            public void onAttach(final Observer observer) {
                // Each upstream value passes through fun before it reaches the downstream
                // observer; for example, a fun returning string length turns "abc" into 3.
                Observer<T> parentObserver = new Observer<T>() {
                    @Override
                    public void push(T value) {
                        R push = fun.call(value);
                        observer.push(push);
                    }
                };
                // Attaching the upstream starts the flow of values; map itself does not change
                // threads.
                parentAttach.attach(parentObserver);

            }
        };
        return create(child);
    }

    public Async<T> nextOn(final Scheduler scheduler) {
        final OnAttach<T> before = onAttach;
        Async<T> async = create(new AttachDisposable(before) {
            @Override
            public void onAttach(Observer observer) {
                // Unlike actionOn, the upstream attach runs on the calling thread; only the
                // downstream observer is wrapped with the scheduler.
                before.attach(new WrapThread<T>(observer, scheduler));
            }
        });

        return async;
    }

}
