// Stand-in for a VK SDK API request: answered from in-memory VK data, result posted to the main looper.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class f {
    private static final List<Integer> friends = new ArrayList<>();
    private static final Map<Integer, Map<String, String>> users = new LinkedHashMap<>();
    private static final Map<String, Set<String>> likes = new LinkedHashMap<>();
    private static final List<String> reposts = new ArrayList<>();
    private final String method;
    private final d params;

    public f(String method, d params) {
        this.method = method;
        this.params = params == null ? new d() : params;
    }

    /**
     * A real VK request goes over the network and may retry. This one is answered at once from
     * static in-memory data, so attemptFailed is never called; the result or error still reaches
     * the listener on the main looper.
     */
    public void a(final b listener) {
        Object answer;
        try {
            answer = answer();
        } catch (JSONException | RuntimeException e) {
            answer = new c(method + ": " + e.getMessage());
        }
        final Object result = answer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result instanceof g) {
                listener.onComplete((g) result);
            } else {
                listener.onError((c) result);
            }
        });
    }

    private Object answer() throws JSONException {
        com.vk.sdk.b token = com.vk.sdk.f.c();
        if (token == null) {
            return new c(method + ": not logged in");
        }
        synchronized (f.class) {
            switch (method) {
                case "friends.get":
                    return new g(new JSONObject().put("response", new JSONArray(friends)), null);
                case "users.get":
                    return usersGet();
                case "likes.add": {
                    String key = need("type") + need("owner_id") + "_" + need("item_id");
                    Set<String> who = likes.computeIfAbsent(key, k -> new LinkedHashSet<>());
                    who.add(token.c_3);
                    return new g(new JSONObject().put("response", new JSONObject().put("likes", who.size())), null);
                }
                case "wall.repost":
                    reposts.add(need("object"));
                    return new g(new JSONObject().put("response", new JSONObject().put("success", 1)), null);
                // Only the four methods above are answered here; any other method gives an error,
                // while the real API serves many more.
                default:
                    return new c("unknown method " + method);
            }
        }
    }

    private g usersGet() throws JSONException {
        Object fieldsParam = params.get("fields");
        String[] fields = fieldsParam == null ? new String[0] : fieldsParam.toString().split(",");
        VKList<VKApiUser> list = new VKList<>();
        JSONArray json = new JSONArray();
        for (String idText : need("user_ids").split(",")) {
            int id;
            try {
                id = Integer.parseInt(idText.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            Map<String, String> known = users.get(id);
            if (known == null) {
                continue;
            }
            JSONObject user = new JSONObject().put("id", id);
            String photo = null;
            for (String field : fields) {
                String value = known.get(field.trim());
                if (value != null) {
                    user.put(field.trim(), value);
                    photo = photo == null ? value : photo;
                }
            }
            list.add(new VKApiUser(id, photo));
            json.put(user);
        }
        return new g(new JSONObject().put("response", json), list);
    }

    private String need(String key) {
        Object value = params.get(key);
        if (value == null) {
            throw new IllegalArgumentException("missing parameter " + key);
        }
        return value.toString();
    }

    public abstract static class b {
        public abstract void onComplete(g response);

        public abstract void attemptFailed(f request, int attemptNumber, int totalAttempts);

        public abstract void onError(c error);
    }

    // Stand-in only: the ids friends.get answers.
    public static synchronized void setFriendIds(int... ids) {
        friends.clear();
        for (int id : ids) {
            friends.add(id);
        }
    }

    // Stand-in only: a user's photo URL under a field such as "photo_100"; users.get knows only such users.
    public static synchronized void setUserPhoto(int userId, String field, String url) {
        users.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(field, url);
    }

    // Stand-in only: liked objects in order, as type + owner_id + "_" + item_id (e.g. "post-123_456").
    public static synchronized List<String> likes() {
        return new ArrayList<>(likes.keySet());
    }

    // Stand-in only: reposted objects in order (the "object" parameter, e.g. "wall-1_2").
    public static synchronized List<String> reposts() {
        return new ArrayList<>(reposts);
    }
}
