package com.renrafen.launcher.lib.protocol.base.protocol;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bus between the launcher and its skins: a skin asks for data or for an app to open
 * (requestProtocolData), and the launcher's request handler answers; data that the launcher
 * pushes (notifySubject) reaches every observer registered for its class.
 */
public class ProtocolManager {

    public static final int ACTION_REQUEST_DATA = 1;
    public static final int ACTION_OPEN = 2;

    public interface IProtocolObserver {
        void onUpdate(IProtocolObserver subject, IProtocol data);
    }

    public interface IProtocolDataResult {
        void onComplete();

        void onSuccess(IProtocol data);

        void onError(int errorCode, String errorMsg);
    }

    /** Does what a request asks; result may be null. */
    public interface IProtocolRequestHandler {
        void onRequest(Class<? extends IProtocol> protocol, int action, Bundle args, IProtocolDataResult result);
    }

    private static final ProtocolManager sInstance = new ProtocolManager();
    private final Map<Class<? extends IProtocol>, List<IProtocolObserver>> mObservers = new ConcurrentHashMap<>();
    private IProtocolRequestHandler mRequestHandler;

    public static ProtocolManager getInstance() {
        return sInstance;
    }

    public void setRequestHandler(IProtocolRequestHandler handler) {
        mRequestHandler = handler;
    }

    public void requestProtocolData(Class<? extends IProtocol> protocol, int action, Bundle args, IProtocolDataResult result) {
        if (mRequestHandler != null) {
            mRequestHandler.onRequest(protocol, action, args, result);
        } else if (result != null) {
            result.onError(-1, "no request handler");
            result.onComplete();
        }
    }

    public void registerSubject(Class<? extends IProtocol> protocol, IProtocolObserver observer) {
        List<IProtocolObserver> observers = mObservers.computeIfAbsent(protocol, k -> new CopyOnWriteArrayList<>());
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterSubject(Class<? extends IProtocol> protocol, IProtocolObserver observer) {
        List<IProtocolObserver> observers = mObservers.get(protocol);
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /** Hands data to each observer of its class. */
    public void notifySubject(Class<? extends IProtocol> protocol, IProtocol data) {
        List<IProtocolObserver> observers = mObservers.get(protocol);
        if (observers != null) {
            for (IProtocolObserver observer : observers) {
                observer.onUpdate(observer, data);
            }
        }
    }
}
