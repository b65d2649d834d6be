/*
 * Checks that StatisticsManager.authorize sends a registration message only for an id it has not
 * seen, and an authorization message every time. The dispatcher receiver records only message
 * types, in delivery order. First registration also switches on the showcase, offerwall and video
 * availability callbacks.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.pelraro.games.BattleCore.StatisticsManager;
import ru.pelraro.games.BattleCore.messages.AuthorizationMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.mrgservice.MRGSUsers;

public class PlayerAuthorizationTest extends AppTest {
    @Test
    public void registersNewPlayersOnlyAndStartsTheirAds() {
        List<String> messages = new ArrayList<>();
        SharedMessageDispatcher.getInstance().addReceiver(message -> messages.add(message.getType()));
        calls.clear();
        StatisticsManager.authorize(7);
        idle();
        // The first authorization of id 7 sends the registration message before the authorization
        // one and sets the current MRGS user to "7".
        assertEquals("[CoreMessageType.USER_REGISTERED, " + AuthorizationMessage.MESSAGE_TYPE + "]", messages.toString());
        assertEquals("7", MRGSUsers.instance().getCurrentUserId());
        assertTrue(calls.toString(), calls.containsAll(List.of("enableMyTargetShowcase(true)", "enableMyTargetOfferwall(true)", "videoAvailabilityChanged(true)")));

        messages.clear();
        // Authorizing the same id again sends only the authorization message.
        StatisticsManager.authorize(7);
        idle();
        assertEquals("[" + AuthorizationMessage.MESSAGE_TYPE + "]", messages.toString());
    }
}
