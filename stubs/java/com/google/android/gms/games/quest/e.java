// Stand-in for Google Play Games' Quests API result types.
package com.google.android.gms.games.quest;

public final class e {
    /** The result of loading quests. */
    public static final class c {
        private final b quests;

        public c(b quests) {
            this.quests = quests;
        }

        public b c() {
            return quests;
        }
    }
}
