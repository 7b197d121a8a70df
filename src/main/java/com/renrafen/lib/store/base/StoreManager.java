package com.renrafen.lib.store.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.renrafen.launcher.lib.store.model.entity.StoreItem;
import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The store's catalogue, fetched from the store server (AmberDomainConfig.getStoreUrl) and kept
 * for the store's tabs: {"theme": [items], "wallpaper": [...], "keyboard": [...]}.
 */
public class StoreManager {

    private static StoreManager sInstance;
    public Map<String, List<StoreItem>> catalogue = new HashMap<>();
    /** Told on the main thread when a new catalogue has come. */
    public final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public static synchronized StoreManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StoreManager();
        }
        return sInstance;
    }

    /** Fetches the catalogue off the main thread; a failure keeps the one there is. */
    public void refresh(Context context) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            String url = GlobalConfig.getInstance().getDomainConfig().getStoreUrl();
            String json = NetManager.getInstance().fastRequestString(app, url, Method.GET, null, null);
            Map<String, List<StoreItem>> parsed;
            try {
                parsed = new Gson().fromJson(json, new TypeToken<Map<String, List<StoreItem>>>() { }.getType());
            } catch (JsonParseException e) {
                parsed = null;
            }
            if (parsed == null) {
                return;
            }
            Map<String, List<StoreItem>> fetched = parsed;
            new Handler(Looper.getMainLooper()).post(() -> {
                catalogue = fetched;
                for (Runnable listener : listeners) {
                    listener.run();
                }
            });
        }).start();
    }

    /** The items of one kind: "theme", "wallpaper" or "keyboard". */
    public List<StoreItem> getItems(String kind) {
        List<StoreItem> items = catalogue.get(kind);
        return items == null ? Collections.emptyList() : items;
    }
}
