// Stand-in for React Native's Arguments: makes the maps that cross the bridge, here backed by a HashMap.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap() {
            private final Map<String, Object> mValues = new HashMap<>();

            private Object get(String name) {
                if (!mValues.containsKey(name)) {
                    // A missing key throws IllegalArgumentException here, where React Native's
                    // native map throws its NoSuchKeyException.
                    throw new IllegalArgumentException("Could not find key: " + name);
                }
                return mValues.get(name);
            }

            @Override
            public boolean hasKey(String name) {
                return mValues.containsKey(name);
            }

            @Override
            public String getString(String name) {
                return (String) get(name);
            }

            @Override
            public int getInt(String name) {
                return ((Number) get(name)).intValue();
            }

            @Override
            public ReadableMap getMap(String name) {
                return (ReadableMap) get(name);
            }

            @Override
            public void putString(String key, String value) {
                mValues.put(key, value);
            }

            @Override
            public void putInt(String key, int value) {
                mValues.put(key, value);
            }

            @Override
            public void putMap(String key, WritableMap value) {
                mValues.put(key, value);
            }

            @Override
            public String toString() {
                return mValues.toString();
            }
        };
    }
}
