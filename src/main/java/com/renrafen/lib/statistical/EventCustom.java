package com.renrafen.lib.statistical;

import android.content.Context;
import android.os.Bundle;

/**
 * An event that sends itself through each provider whose type lies in getType().
 */
public abstract class EventCustom {

    public abstract int getType();

    public abstract void send(Context context, AbsEventAble eventAble, Bundle params);
}
