// Stand-in for the Facebook SDK's graph response: either a JSON answer or an error.
package com.facebook;

import org.json.JSONObject;

public final class q {
    private final JSONObject json;
    private final FacebookRequestError error;

    q(JSONObject json, FacebookRequestError error) {
        this.json = json;
        this.error = error;
    }

    public FacebookRequestError a() {
        return error;
    }

    public JSONObject b() {
        return json;
    }

    @Override
    public String toString() {
        return "{Response: " + (error != null ? "error: " + error : json) + "}";
    }
}
