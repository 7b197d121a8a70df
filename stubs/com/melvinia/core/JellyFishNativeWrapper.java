package com.melvinia.core;

/**
 * Stand-in for the native 3D wallpaper engine's wrapper: there is no engine here, only the types
 * that the app's code names.
 */
public class JellyFishNativeWrapper {

    /** Where a scene comes from: its archive's type ("Zip" or "FileSystem") and name, and its file. */
    public static class SettingItem {
        public String mArchiveType;
        public String mArchiveName;
        public String mSceneFile;
    }
}
