// Stand-in for Google Play Games' quest buffer.
package com.google.android.gms.games.quest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class b implements Iterable<Quest> {
    private final List<Quest> quests;

    public b(List<Quest> quests) {
        this.quests = new ArrayList<>(quests);
    }

    @Override
    public Iterator<Quest> iterator() {
        return quests.iterator();
    }

    public void a() {
        quests.clear();
    }
}
