// Stand-in for the VK SDK request parameters: a map built from key, value pairs.
package com.vk.sdk.api;

import java.util.LinkedHashMap;

public class d extends LinkedHashMap<String, Object> {
    public static d a(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("keys and values must come in pairs");
        }
        d params = new d();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return params;
    }
}
