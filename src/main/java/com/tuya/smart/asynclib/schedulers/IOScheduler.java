/*
 * Runs runnables on pooled "workers", each a single-thread scheduled executor. execute and
 * executeDelay take a worker from CachedWorkerPool and wrap the runnable in a Task. When the Task
 * finishes, it returns the worker to the pool with an expiry 60 seconds ahead. A background
 * evictor shuts down workers whose expiry has passed. offerForInvoke hands out a separate, lazily
 * created cached thread pool, and the wrap methods give callers' own runnables and callables the
 * same return-to-pool step for a given worker.
 */
package com.tuya.smart.asynclib.schedulers;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class IOScheduler implements Scheduler {

    public final CachedWorkerPool workerPool;
    public final AtomicReference<ExecutorService> invokePoolRef = new AtomicReference<>(null);

    public IOScheduler(){
        workerPool = new CachedWorkerPool();
    }

    @Override
    public void execute(Runnable runnable) {
        // Reuses an idle queued worker if there is one, otherwise creates a new worker with its
        // own thread.
        ThreadWorker worker = workerPool.get();
        if(worker != null) {
            worker.execute(new Task(worker, workerPool, runnable));
        }
    }

    @Override
    public void executeDelay(Runnable runnable, long delay) {
        ThreadWorker worker = workerPool.get();
        if(worker != null){
            // The delay is in milliseconds, and the worker stays out of the idle queue until the
            // delayed task has run, so no other task can take it meanwhile.
            worker.submit(new Task(worker, workerPool, runnable), delay);
        }
    }

    public ExecutorService offerForInvoke() {
        ExecutorService executorService = invokePoolRef.get();
        if(executorService != null) {
            return executorService;
        }
        // Two threads can both see null and build a pool; only the compareAndSet winner publishes
        // its pool, the loser shuts its own down, and both return the published one.
        executorService = Executors.newCachedThreadPool(new CustomThreadFactory("TuyaInvokeThreads"));
        if(!invokePoolRef.compareAndSet(null, executorService)){
            executorService.shutdown();
        }
        return invokePoolRef.get();
    }

    public Runnable wrap(Runnable runnable, ThreadWorker worker){
        return new Task(worker, workerPool, runnable);
    }

    public <V> Callable<V> wrap(Callable<V> callable, ThreadWorker worker){
        return new WrapCallable<>(callable, workerPool, worker);
    }

    public static final class CachedWorkerPool implements Runnable {

        public final long keepAliveTime;
        public final ConcurrentLinkedQueue<ThreadWorker> recycleWorkers;
        public final ScheduledExecutorService evictorService;

        public CachedWorkerPool(){
            // The 60-second keep-alive serves both as each worker's idle lifetime and as the
            // eviction period.
            keepAliveTime = TimeUnit.SECONDS.toNanos(60);

            this.recycleWorkers = new ConcurrentLinkedQueue<>();
            this.evictorService =Executors.newScheduledThreadPool(1, new CustomThreadFactory("AsyncRecycleThread"));
            // The sweep first runs 60 s after construction and then every 60 s, so an idle worker
            // can survive from 60 s up to about 120 s after release.
            this.evictorService.scheduleWithFixedDelay(this, keepAliveTime, keepAliveTime, TimeUnit.NANOSECONDS);
        }

        public void destroyExpiredWorkers(){
            if(!recycleWorkers.isEmpty()) {
                long now = now();
                Iterator<ThreadWorker> iterator = recycleWorkers.iterator();
                // Workers are appended on release with expiry = release time + 60 s, so the queue
                // is ordered by expiry and the loop stops at the first live one; e.g. releases at
                // 10 s and 50 s with a sweep at 100 s destroy the first (expiry 70 s) and stop at
                // the second (110 s).
                while (iterator.hasNext()) {
                    ThreadWorker worker = iterator.next();
                    if (worker.getExpirationTime() <= now) {
                        // If get() polled the same worker concurrently, remove fails here and the
                        // worker handed out for reuse is not destroyed.
                        if (recycleWorkers.remove(worker)) {
                            worker.destroy();
                        }
                        continue;
                    }
                    break;
                }
            }
        }

        public ThreadWorker get(){
            // Loops because poll can return null when another thread empties the queue after the
            // isEmpty check.
            while(!recycleWorkers.isEmpty()){
                ThreadWorker worker = recycleWorkers.poll();
                if(worker != null){
                    return worker;
                }
            }
            return new ThreadWorker();
        }

        public long now(){
            return System.nanoTime();
        }

        public void release(ThreadWorker worker){
            worker.setExpirationTime(now() + keepAliveTime);
            recycleWorkers.offer(worker);
        }

        @Override
        public void run() {
            destroyExpiredWorkers();
        }
    }

    public static class ThreadWorker {

        public final ScheduledExecutorService exec;
        public AtomicBoolean destroy = new AtomicBoolean(false);
        public long expirationTime;

        public ThreadWorker(){
            expirationTime = 0L;
            exec = Executors.newScheduledThreadPool(1, new CustomThreadFactory("AsyncIOThread"));
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }

        public boolean execute(Runnable runnable){
            // Once the worker is destroyed or its executor is shut down, it returns false without
            // running the runnable.
            if(exec.isShutdown() || destroy.get()){
                return false;
            }
            exec.execute(runnable);
            return true;
        }

        public boolean submit(Runnable runnable, long delay){
            if(exec.isShutdown() || destroy.get()){
                return false;
            }
            exec.schedule(runnable, delay, TimeUnit.MILLISECONDS);
            return true;
        }

        public void destroy(){
            if(!exec.isShutdown() && !destroy.get()){
                // The compareAndSet ensures only one of several concurrent callers shuts the
                // executor down.
                if(destroy.compareAndSet(false, true)) {
                    exec.shutdown();
                }
            }
        }

    }

    public static class WrapCallable<V> implements Callable<V> {

        public Callable<V> callable;
        public CachedWorkerPool pool;
        public ThreadWorker worker;

        public WrapCallable(Callable<V> callable, CachedWorkerPool pool, ThreadWorker worker){
            this.callable = callable;
            this.pool = pool;
            this.worker = worker;
        }

        /**
         * The finally returns the worker to the pool even when the callable throws.
         */
        @Override
        public V call() throws Exception {
            try {
                return callable.call();
            } finally {
                pool.release(worker);
            }
        }
    }

    public static class Task implements Runnable{

        public ThreadWorker worker;
        public CachedWorkerPool pool;
        public Runnable actual;

        public Task(ThreadWorker worker, CachedWorkerPool pool, Runnable actual){
            this.worker = worker;
            this.pool = pool;
            this.actual = actual;
        }

        @Override
        public void run() {
            try {
                actual.run();
            } finally {
                pool.release(worker);
            }
        }
    }

}
