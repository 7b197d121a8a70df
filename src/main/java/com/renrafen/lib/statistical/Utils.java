package com.renrafen.lib.statistical;

import android.os.Bundle;

import java.util.Map;

public class Utils {

    /**
     * Each entry as a string extra; null gives an empty Bundle.
     */
    public static Bundle mapToBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }
}
