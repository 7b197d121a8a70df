package app.core.cache;

/**
 * The app's store of cached data.
 */
public interface CacheStore {
}
