// Stand-in for Google Play Games' quest update listener.
package com.google.android.gms.games.quest;

public interface d {
    void onQuestCompleted(Quest quest);
}
