/*
 * Fans screen on and off broadcasts out to registered OnScreenStatusListener objects. A lazily
 * created singleton owns the listener list, a single-thread executor and a main-thread Handler.
 * dispatchScreenEvent queues work on the executor, which reads the list under the instance monitor
 * that addListener also holds and then posts one callback per listener to the main thread.
 * Listener methods therefore run on the main thread, in the order the listeners were added.
 */
package com.renrafen.lib.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renrafen.lib.config.GlobalConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 内部将会单任务的线程池去做通知监听器
 */
public class ScreenStatusManager {

    /**
     * Declared volatile so that the unlocked first read in getInstance sees a fully built
     * instance.
     */
    public volatile static ScreenStatusManager instance;

    public List<OnScreenStatusListener> listeners;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed unchanged as the argument of every listener callback.
     */
    public Context context;

    public ExecutorService executor;

    public ScreenStatusManager(Context context) {
        this.context = context;
        listeners = new ArrayList<>();
        executor = Executors.newSingleThreadExecutor();
        ScreenReceiver.register(context);
    }

    /**
     * The instance is built on the first call from the context held by GlobalConfig. The second
     * null check inside the lock stops two racing threads from each building one.
     */
    public final static ScreenStatusManager getInstance() {
        if (instance == null) {
            synchronized (ScreenStatusManager.class) {
                if (instance == null) {
                    instance = new ScreenStatusManager(GlobalConfig.getInstance().getGlobalContext());
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the instance, the same monitor the dispatch task takes, so a listener added
     * during a dispatch waits until that loop has finished. Null listeners and listeners already
     * present (by equals) are ignored.
     */
    public synchronized void addListener(OnScreenStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void dispatchScreenEvent(final Intent intent) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Every early return below runs on the executor thread, so a null Intent, an empty
                // action or an empty list simply drops the event without any callback.
                synchronized (ScreenStatusManager.this) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    if (listeners == null)
                        return;
                    if (listeners.size() == 0)
                        return;

                    // Actions other than screen on and screen off match no case and are ignored.
                    switch (action) {
                        case Intent.ACTION_SCREEN_OFF:
                            for (final OnScreenStatusListener listener : listeners) {
                                // Each callback is posted rather than called here, so listeners
                                // run on the main thread. The loop variable is final, so each
                                // posted Runnable keeps its own listener.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onScreenOff(context);
                                    }
                                });
                            }
                            break;
                        case Intent.ACTION_SCREEN_ON:
                            for (final OnScreenStatusListener listener : listeners) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onScreenOn(context);
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        });
    }
}
