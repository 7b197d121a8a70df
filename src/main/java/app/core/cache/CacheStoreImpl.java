/*
 * CacheStore's implementation; neither of them declares any members.
 */
package app.core.cache;

public class CacheStoreImpl implements CacheStore {
}
