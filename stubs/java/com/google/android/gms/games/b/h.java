// Stand-in for Google Play Games' Achievements API: keeps unlocks and steps in memory.
package com.google.android.gms.games.b;

import android.content.Intent;

import com.google.android.gms.common.api.c;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class h {
    private static final Set<String> UNLOCKED = new HashSet<>();
    private static final Map<String, Integer> STEPS = new HashMap<>();

    public static Intent a(c client) {
        r.need(client);
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    public static synchronized void a(c client, String id) {
        r.need(client);
        UNLOCKED.add(id);
    }

    public static synchronized void a(c client, String id, int steps) {
        r.need(client);
        STEPS.merge(id, steps, Math::max);
    }

    /** Stand-in only: whether an achievement was unlocked. */
    public static synchronized boolean isUnlocked(String id) {
        return UNLOCKED.contains(id);
    }

    /** Stand-in only: the steps set for an achievement, or null. */
    public static synchronized Integer steps(String id) {
        return STEPS.get(id);
    }
}
