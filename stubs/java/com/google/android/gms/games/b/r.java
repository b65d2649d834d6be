// Stand-in for Google Play Games' Quests API: quests that tests add, held in memory.
package com.google.android.gms.games.b;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.c;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.b;
import com.google.android.gms.games.quest.d;
import com.google.android.gms.games.quest.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class r {
    private static final class Rec {
        String id, name, milestoneId, eventId;
        int state, milestoneState = 1;
        long progress, target;

        QuestEntity snapshot() {
            return new QuestEntity(id, name, state, new Milestone(milestoneId, progress, eventId, milestoneState, target));
        }
    }

    private static final Map<String, Rec> QUESTS = new LinkedHashMap<>();
    private static final Map<c, d> LISTENERS = new HashMap<>();

    static void need(c client) {
        if (client == null || !client.j()) throw new IllegalStateException("not connected");
    }

    public static Intent a(c client, String questId) {
        need(client);
        return new Intent("com.google.android.gms.games.SHOW_QUEST").putExtra("quest_id", questId);
    }

    public static Intent a(c client, int[] states) {
        need(client);
        return new Intent("com.google.android.gms.games.SHOW_QUESTS").putExtra("states", states);
    }

    public static synchronized void a(c client, d listener) {
        need(client);
        LISTENERS.put(client, listener);
    }

    public static synchronized PendingResult<e.c> a(c client, int[] states, int sort, boolean reload) {
        need(client);
        List<Quest> found = new ArrayList<>();
        for (Rec q : QUESTS.values()) {
            for (int s : states) {
                if (s == q.state || (s == 101 && q.milestoneState == 3)) {
                    found.add(q.snapshot());
                    break;
                }
            }
        }
        return new PendingResult<>(new e.c(new b(found)));
    }

    public static synchronized PendingResult<e.c> a(c client, boolean reload, String... ids) {
        need(client);
        List<Quest> found = new ArrayList<>();
        for (String id : ids) {
            Rec q = QUESTS.get(id);
            if (q != null) found.add(q.snapshot());
        }
        return new PendingResult<>(new e.c(new b(found)));
    }

    public static synchronized void a(c client, String questId, String milestoneId) {
        need(client);
        Rec q = QUESTS.get(questId);
        if (q != null && q.milestoneId.equals(milestoneId) && q.milestoneState == 3) q.milestoneState = 4;
    }

    public static synchronized void b(c client, String questId) {
        need(client);
        Rec q = QUESTS.get(questId);
        if (q != null && q.state == 2) q.state = 3;
    }

    static void advance(String eventId, long amount) {
        List<Quest> completed = new ArrayList<>();
        List<d> listeners;
        synchronized (r.class) {
            for (Rec q : QUESTS.values()) {
                if (q.state != 3 || !q.eventId.equals(eventId) || q.milestoneState > 2) continue;
                q.progress = Math.min(q.target, q.progress + amount);
                q.milestoneState = 2;
                if (q.progress >= q.target) {
                    q.milestoneState = 3;
                    q.state = 4;
                    completed.add(q.snapshot());
                }
            }
            listeners = new ArrayList<>(LISTENERS.values());
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Quest quest : completed) {
            for (d l : listeners) main.post(() -> l.onQuestCompleted(quest));
        }
    }

    /** Stand-in only: a quest the service holds (its milestone starts not started, progress 0). */
    public static synchronized void addQuest(String id, String name, int state, String milestoneId, String eventId,
            long target) {
        Rec q = new Rec();
        q.id = id;
        q.name = name;
        q.state = state;
        q.milestoneId = milestoneId;
        q.eventId = eventId;
        q.target = target;
        QUESTS.put(id, q);
    }

    /** Stand-in only: the current state of a quest, or null. */
    public static synchronized Quest quest(String id) {
        Rec q = QUESTS.get(id);
        return q == null ? null : q.snapshot();
    }
}
