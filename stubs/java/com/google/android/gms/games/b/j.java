// Stand-in for Google Play Games' Events API: counts events and advances accepted quests.
package com.google.android.gms.games.b;

import com.google.android.gms.common.api.c;

import java.util.HashMap;
import java.util.Map;

public final class j {
    static final Map<String, Long> COUNTS = new HashMap<>();

    public static void a(c client, String eventId, long amount) {
        r.need(client);
        synchronized (j.class) {
            Long old = COUNTS.get(eventId);
            COUNTS.put(eventId, (old == null ? 0 : old) + amount);
        }
        r.advance(eventId, amount);
    }

    /** Stand-in only: how often an event was incremented in all. */
    public static synchronized long count(String eventId) {
        Long n = COUNTS.get(eventId);
        return n == null ? 0 : n;
    }
}
