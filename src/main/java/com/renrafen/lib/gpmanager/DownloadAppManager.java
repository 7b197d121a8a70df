package com.renrafen.lib.gpmanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Sends the user to the store to get an app, telling the store where the user came from.
 */
public class DownloadAppManager {

    public interface SourceProvider {
        String getSource();
    }

    private static final DownloadAppManager sInstance = new DownloadAppManager();
    public SourceProvider sourceProvider;

    public static DownloadAppManager getInstance() {
        return sInstance;
    }

    public void setSourceProvider(SourceProvider provider) {
        sourceProvider = provider;
    }

    /** Opens the app's page in the market app, naming the source and where the user came from. */
    public void downloadApp(Context context, String pkg, String from) {
        String source = sourceProvider == null ? "" : sourceProvider.getSource();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg
                + "&referrer=" + Uri.encode("utm_source=" + source + "&utm_medium=" + from)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("DownloadAppManager", "no market app", e);
        }
    }
}
