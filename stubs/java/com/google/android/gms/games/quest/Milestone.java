// Stand-in for Google Play Games' quest milestone: states 1 not started, 2 not completed, 3 completed not claimed, 4 claimed.
package com.google.android.gms.games.quest;

public final class Milestone {
    private final String id;
    private final long progress;
    private final String eventId;
    private final int state;
    private final long target;

    public Milestone(String id, long progress, String eventId, int state, long target) {
        this.id = id;
        this.progress = progress;
        this.eventId = eventId;
        this.state = state;
        this.target = target;
    }

    public String b() {
        return id;
    }

    public long c() {
        return progress;
    }

    public String d() {
        return eventId;
    }

    public int e() {
        return state;
    }

    public long f() {
        return target;
    }
}
