/*
 * Runs use cases on a UseCaseScheduler and returns their results through that same scheduler.
 * execute stores the request values, wraps the caller's callback in UiCallbackWrapper, and submits
 * useCase.run() to the scheduler. The wrapper sends success to notifyResponse and errors to
 * notifyError, and both hand off to the scheduler's delivery methods. Handlers are cached per
 * scheduler in INSTANCE_MAP, while getInstance lazily builds one default handler on a
 * UseCaseThreadPoolScheduler.
 */
package com.tuya.smart.arch.clean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UseCaseHandler {

    /**
     * Repeated get calls with an equal scheduler return the same handler; ConcurrentHashMap
     * rejects a null scheduler key with a NullPointerException.
     */
    public static Map<UseCaseScheduler,UseCaseHandler> INSTANCE_MAP=new ConcurrentHashMap<>();
    public static UseCaseHandler get(UseCaseScheduler useCaseScheduler){
        UseCaseHandler useCaseHandler;
        if (INSTANCE_MAP.containsKey(useCaseScheduler)){
            useCaseHandler=INSTANCE_MAP.get(useCaseScheduler);
        }else {
            useCaseHandler=new UseCaseHandler(useCaseScheduler);
            INSTANCE_MAP.put(useCaseScheduler,useCaseHandler);
        }
        return useCaseHandler;
    }

    public static volatile UseCaseHandler INSTANCE;

    public static UseCaseHandler getInstance() {
        // This stays null unless this call created INSTANCE, so only the creating call registers
        // the default scheduler in the map.
        UseCaseScheduler useCaseScheduler=null;
            if (INSTANCE == null) {
                // Double-checked locking on the volatile field builds the default handler at most
                // once.
                synchronized (UseCaseHandler.class) {
                    if (INSTANCE == null) {
                        INSTANCE = new UseCaseHandler(useCaseScheduler=new UseCaseThreadPoolScheduler());
                    }
                }
            }
            if (useCaseScheduler!=null&&!INSTANCE_MAP.containsKey(useCaseScheduler)){
                INSTANCE_MAP.put(useCaseScheduler,INSTANCE);
            }
        return INSTANCE;
    }

    public final UseCaseScheduler mUseCaseScheduler;

    public UseCaseHandler(UseCaseScheduler useCaseScheduler) {
        mUseCaseScheduler = useCaseScheduler;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, UseCase.UseCaseCallback<R> callback) {
        // Values and the callback are set before submission, so run() already has them when the
        // scheduler executes it.
        useCase.setRequestValues(values);
        // The wrapper sends the use case's results through this handler's scheduler rather than
        // straight to the caller's callback.
        useCase.setUseCaseCallback(new UiCallbackWrapper<R>(callback, this));

        mUseCaseScheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        });
    }

    public <V extends UseCase.ResponseValue> void notifyResponse(final V response,
                                                                 final UseCase.UseCaseCallback<V> useCaseCallback) {
        mUseCaseScheduler.notifyResponse(response, useCaseCallback);
    }

    /**
     * Although private, this is reached from the nested UiCallbackWrapper, which holds a reference
     * to its handler.
     */
    private <V extends UseCase.ResponseValue> void notifyError(Throwable th,
                                                               final UseCase.UseCaseCallback<V> useCaseCallback) {
        mUseCaseScheduler.onError(th, useCaseCallback);
    }

    public static final class UiCallbackWrapper<V extends UseCase.ResponseValue> implements UseCase.UseCaseCallback<V> {
        public final UseCase.UseCaseCallback<V> mCallback;
        public final UseCaseHandler             mUseCaseHandler;

        public UiCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseHandler useCaseHandler) {
            mCallback = callback;
            mUseCaseHandler = useCaseHandler;
        }

        @Override
        public void onError(Throwable th) {
            mUseCaseHandler.notifyError(th, mCallback);
        }

        @Override
        public void onSuccess(V response) {
            mUseCaseHandler.notifyResponse(response, mCallback);
        }
    }

}
