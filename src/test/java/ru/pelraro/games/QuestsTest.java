/*
 * Walks a Google quest from listing through acceptance, progress and reward while signed in.
 * retrieveQuests and returning from the quest screen both report a hash of the open quests plus an
 * availability flag. Accepted quests are sent to loadGoogleQuests. Progress sent by event id
 * reaches the event count and completes the quest, even after a lifecycle reconnect. Claiming the
 * reward then moves the quest to a new state.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.b.j;
import com.google.android.gms.games.b.r;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.QuestEntity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import ru.pelraro.games.BattleCore.social.GoogleQuest;
import ru.pelraro.games.BattleCore.social.GooglePlusConnector;

public class QuestsTest extends AppTest {
    @Test
    public void retrievesAcceptsProgressesAndClaimsQuests() {
        signInGoogle("player@gmail.com");
        calls.clear();
        GooglePlusConnector.retrieveQuests();
        idle();
        // With no quests known, the hash is 0 and the flag is false.
        assertEquals("[newQuestsAvailable(0, false)]", calls.toString());

        // The quests are added in the order q2, q1, q3, so the hash below only matches if they are
        // sorted by id.
        r.addQuest("q2", "Second", 2, "m2", "e2", 5);
        r.addQuest("q1", "First", 2, "m1", "e1", 5);
        r.addQuest("q3", "Third", 2, "m3", "e3", 10);
        GooglePlusConnector.openQuestUI();
        Intent questUi = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The quest screen receives the state filter as an int-array extra, compared in full.
        assertEquals("[2, 3, 101]", Arrays.toString(questUi.getIntArrayExtra("states")));
        // The player accepts q3 on the quest screen; coming back reloads the quests.
        calls.clear();
        // The result carries q3 accepted, with milestone progress 0 of 10. After the reload q3
        // drops out of the open set and is passed on alone as q3:e3:0.
        shadowOf(activity).receiveResult(questUi, OK, new Intent().putExtra("quest", new QuestEntity("q3", "Third", 3, new Milestone("m3", 0, "e3", 2, 10))));
        idle();
        // New (open) quests are hashed sorted by id: CRC32 of "q1e1q2e2".
        assertEquals("[newQuestsAvailable(3951417147, true), loadGoogleQuests([q3:e3:0])]", calls.toString());

        // After a reconnect the completed quest still reaches the game once.
        controller.pause().stop().start().resume();
        idle();
        calls.clear();
        GoogleQuest progress = new GoogleQuest();
        progress.setEventId("e3");
        progress.setGoogleProgress(10);
        GooglePlusConnector.incrementQuestsProgress(Collections.singletonList(progress));
        idle();
        // The full progress value of 10 reaches the count for event e3.
        assertEquals(10, j.count("e3"));
        assertEquals("[onQuestCompleted(q3)]", calls.toString());

        GooglePlusConnector.claimReward("q3");
        idle();
        // After the claim, the state read back for q3 is 4, changed from the accepted state 3.
        assertEquals(4, r.quest("q3").g().e());
    }
}
