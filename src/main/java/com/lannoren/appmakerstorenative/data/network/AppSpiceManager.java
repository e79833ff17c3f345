package com.lannoren.appmakerstorenative.data.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the main thread, one at a time when singleThread, and delivers each result or
 * failure on the main thread. After shouldStop() nothing more is run or delivered.
 */
public class AppSpiceManager {

    private final boolean mSingleThread;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutor;
    private LannorenApi mApi;

    public AppSpiceManager(boolean singleThread) {
        mSingleThread = singleThread;
    }

    public void start(LannorenApi api) {
        mApi = api;
        mExecutor = mSingleThread ? Executors.newSingleThreadExecutor() : Executors.newCachedThreadPool();
    }

    public void shouldStop() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
    }

    public <T> void execute(BaseRequest<T> request, RequestListener<T> listener) {
        final ExecutorService executor = mExecutor;
        executor.execute(() -> {
            try {
                T result = request.loadDataFromNetwork(mApi);
                deliver(executor, () -> listener.onRequestSuccess(result));
            } catch (Exception e) {
                deliver(executor, () -> listener.onRequestFailure(e));
            }
        });
    }

    private void deliver(ExecutorService executor, Runnable runnable) {
        mHandler.post(() -> {
            if (!executor.isShutdown()) {
                runnable.run();
            }
        });
    }
}
