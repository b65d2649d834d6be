// Stand-in for the VK SDK API response: the JSON (b) and the parsed model (d).
package com.vk.sdk.api;

import org.json.JSONObject;

public class g {
    public final JSONObject b;
    public final Object d;

    g(JSONObject json, Object parsed) {
        this.b = json;
        this.d = parsed;
    }
}
