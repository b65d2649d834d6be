// Stand-in for the Facebook SDK's graph request: answers from an in-memory graph and posts the callback to the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface b {
        void onCompleted(q response);
    }

    private static final List<String> friends = new ArrayList<>();
    private static final Map<String, List<Bundle>> posts = new HashMap<>();
    private static int drops;
    private static int executed;
    private static long lastId = 1000;

    private final AccessToken token;
    private final String path;
    private final Bundle params;
    private final r method;
    private final b callback;

    public GraphRequest(AccessToken token, String path, Bundle params, r method, b callback) {
        this.token = token;
        this.path = normalise(path);
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    /**
     * Unlike the SDK's executeAsync, which sends the request over the network off the calling
     * thread, this stub builds the answer at once on the calling thread from in-memory data and
     * posts only the callback, always to the main looper.
     */
    public void j() {
        final q response = answer();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
    }

    private q answer() {
        synchronized (GraphRequest.class) {
            executed++;
            if (drops > 0) {
                drops--;
                return error("connection dropped", new EOFException("connection closed before the answer"));
            }
            if (token == null) {
                return error("an active access token must be used", null);
            }
            try {
                // Only these GET and POST paths get an answer, all drawn from static state shared
                // by every request; any other path or method gets an error.
                if (method == r.GET && path.equals("me")) {
                    return ok(new JSONObject().put("id", token.userId()));
                }
                if (method == r.GET && path.equals("me/friends")) {
                    JSONArray data = new JSONArray();
                    for (String id : friends) {
                        data.put(new JSONObject().put("id", id));
                    }
                    return ok(new JSONObject().put("data", data));
                }
                if (method == r.POST && path.matches("[^/]+/likes")) {
                    store();
                    return ok(new JSONObject().put("success", true));
                }
                if (method == r.POST && (path.equals("me/feed") || path.equals("me/photos")
                        || path.matches("me/[^/:]+:[^/:]+"))) {
                    store();
                    String id = String.valueOf(++lastId);
                    return ok(new JSONObject().put("id", path.equals("me/feed") ? token.userId() + "_" + id : id));
                }
            } catch (JSONException ex) {
                return error("bad answer: " + ex.getMessage(), null);
            }
            return error("unknown path for " + method + ": " + path, null);
        }
    }

    private void store() {
        List<Bundle> list = posts.get(path);
        if (list == null) {
            list = new ArrayList<>();
            posts.put(path, list);
        }
        list.add(params != null ? new Bundle(params) : new Bundle());
    }

    private static q ok(JSONObject json) {
        return new q(json, null);
    }

    private static q error(String message, Throwable cause) {
        return new q(null, new FacebookRequestError(message, cause));
    }

    private static String normalise(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /** Stand-in only: the ids that "me/friends" answers with. */
    public static synchronized void setFriends(String... ids) {
        friends.clear();
        for (String id : ids) {
            friends.add(id);
        }
    }

    /** Stand-in only: the next count requests fail with a dropped connection (EOFException cause). */
    public static synchronized void dropConnections(int count) {
        drops = count;
    }

    /** Stand-in only: copies of the params POSTed to path (leading "/" ignored), oldest first. */
    public static synchronized List<Bundle> posted(String path) {
        List<Bundle> list = posts.get(normalise(path));
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    /** Stand-in only: how many requests were executed with j(). */
    public static synchronized int executedCount() {
        return executed;
    }
}
