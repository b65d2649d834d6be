// Stand-in for Google Play Games' Events API: counts events and advances accepted quests.
package com.google.android.gms.games.b;

import com.google.android.gms.common.api.c;

import java.util.HashMap;
import java.util.Map;

public final class j {
    private static final Map<String, Long> COUNTS = new HashMap<>();

    public static void a(c client, String eventId, long amount) {
        r.need(client);
        synchronized (j.class) {
            COUNTS.merge(eventId, amount, Long::sum);
        }
        r.advance(eventId, amount);
    }

    /** Stand-in only: how often an event was incremented in all. */
    public static synchronized long count(String eventId) {
        return COUNTS.getOrDefault(eventId, 0L);
    }
}
