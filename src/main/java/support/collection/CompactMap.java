package support.collection;

import androidx.collection.ArrayMap;

/**
 * A map that keeps its few entries in arrays rather than a hash table.
 */
public class CompactMap<K, V> extends ArrayMap<K, V> {
}
