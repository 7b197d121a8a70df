/*
 * Room database holding the ad impression log, opened once per process through getInstance.
 */
package com.dorroto.sdk.amberadsdk.config.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorroto.sdk.amberadsdk.config.db.dao.AdImpressionInfoDao;

/**
 * The SDK's database: the log of ad impressions and their value.
 */
public abstract class AdsDatabase extends RoomDatabase {

    private static volatile AdsDatabase sInstance;

    public static AdsDatabase getInstance(Context context) {
        // Double-checked: the volatile field shows a built instance to other threads, and the lock
        // lets only one build happen.
        if (sInstance == null) {
            synchronized (AdsDatabase.class) {
                if (sInstance == null) {
                    // Built from the application context, so the lasting instance holds no
                    // activity; later callers' contexts are ignored.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AdsDatabase.class, "lib_ads.db").build();
                }
            }
        }
        return sInstance;
    }

    public abstract AdImpressionInfoDao getAdImpressionInfoDao();
}
