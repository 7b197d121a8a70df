package com.mopub.common;

/** MoPub stand-in: a custom event's hook into its activity's lifecycle. */
public interface LifecycleListener {
}
