package com.renrafen.lib.systemcleaner.interf;

import android.content.Context;

/** The result of a scan, on the main thread after its last scan callback; then onComplete. */
public interface IDataResult<T> {
    void onSuccess(Context context, T data);

    void onError(Context context, int code, String message);

    void onComplete(Context context);
}
