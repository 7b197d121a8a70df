package com.renrafen.lib.systemcleaner.listener;

import android.content.Context;

/**
 * Clean callbacks, on the main thread in this order: onExecStart; for each item onItemExec
 * (percent done, the item's size, the size cleaned so far, the total); onExecFinish; onComplete.
 * first is the number of items (memory: the memory free before, and after at the finish); last is
 * the total (memory: the memory free before).
 */
public interface IExecListener<T, S> {
    void onExecStart(Context context, S first, S totalSize);

    void onItemExec(Context context, int index, int count, int percent, S size, S cleanedSize, S totalSize, T item);

    void onExecFinish(Context context, S first, S cleanedSize, S last);

    void onComplete(Context context);
}
