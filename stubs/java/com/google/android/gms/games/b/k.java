// Stand-in for Google Play Games' Leaderboards API: keeps each leaderboard's best score in memory.
package com.google.android.gms.games.b;

import android.content.Intent;

import com.google.android.gms.common.api.c;

import java.util.HashMap;
import java.util.Map;

public final class k {
    private static final Map<String, Long> SCORES = new HashMap<>();

    public static Intent a(c client, String leaderboardId) {
        r.need(client);
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
    }

    public static synchronized void a(c client, String leaderboardId, long score) {
        r.need(client);
        SCORES.merge(leaderboardId, score, Math::max);
    }

    /** Stand-in only: the best score submitted to a leaderboard, or null. */
    public static synchronized Long score(String leaderboardId) {
        return SCORES.get(leaderboardId);
    }
}
