package com.renrafen.lib.protocol.impl;

import java.util.HashMap;
import java.util.Map;

public class ImplUtil {

    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    /**
     * The one instance of the class named like clazz with "Impl" added, made on first use through
     * its no-argument constructor.
     */
    public static synchronized <T> T getInstance(Class<T> clazz) {
        Object instance = sInstances.get(clazz);
        if (instance == null) {
            try {
                instance = Class.forName(clazz.getName() + "Impl").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No implementation of " + clazz.getName(), e);
            }
            sInstances.put(clazz, instance);
        }
        return clazz.cast(instance);
    }
}
