// Stand-in for React Native's ReadableMap: a JavaScript object as native code reads it.
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    /** Throws when the key is missing, as the native map does. */
    String getString(String name);

    int getInt(String name);

    ReadableMap getMap(String name);
}
