// Stand-in for the Facebook SDK's access token: the current token, its user id and granted permissions.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    private AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(permissions);
    }

    public static AccessToken a() {
        return current;
    }

    public Set<String> d() {
        return permissions;
    }

    public String b() {
        return token;
    }

    String userId() {
        return userId;
    }

    /**
     * Stand-in only: replaces the current token with a fresh one. A null userId keeps the previous
     * token's user id (or "" without one); the permissions are the previous ones plus granted.
     */
    public static synchronized void login(String userId, Collection<String> granted) {
        AccessToken previous = current;
        Set<String> permissions = new LinkedHashSet<>();
        if (previous != null) {
            permissions.addAll(previous.permissions);
        }
        permissions.addAll(granted);
        String id = userId != null ? userId : previous != null ? previous.userId : "";
        current = new AccessToken(UUID.randomUUID().toString(), id, permissions);
    }

    /** Stand-in only: there is no current token afterwards. */
    public static void logout() {
        current = null;
    }
}
