package com.renrafen.lib.gpmanager;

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
}
