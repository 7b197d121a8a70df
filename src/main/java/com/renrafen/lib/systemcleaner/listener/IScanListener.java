package com.renrafen.lib.systemcleaner.listener;

import android.content.Context;

import java.util.List;

/**
 * Scan callbacks, on the main thread in this order: onScanStart; for each item onItemScanStart and
 * onItemScanEnd (percent done, the item's size, the total so far); onScanFinish. Sizes are S.
 */
public interface IScanListener<T, S> {
    void onScanStart(Context context);

    void onItemScanStart(Context context, int index, int count, int percent, S totalSize, T item);

    void onItemScanEnd(Context context, int index, int count, int percent, S size, S totalSize, T item);

    void onScanFinish(Context context, int count, S totalSize, List<T> items);
}
