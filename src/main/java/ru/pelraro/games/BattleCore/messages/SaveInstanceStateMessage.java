/*
 * Carries the activity's outgoing state Bundle, so dispatcher receivers write into the same Bundle
 * that BattleCoreActivity passed to its superclass.
 */
package ru.pelraro.games.BattleCore.messages;

import android.os.Bundle;

public class SaveInstanceStateMessage extends GameMessage {
    public static final String MESSAGE_TYPE = "SaveInstanceStateMessage.MESSAGE_TYPE";
    private final Bundle outState;

    public SaveInstanceStateMessage(Bundle outState) {
        super(MESSAGE_TYPE);
        this.outState = outState;
    }

    public Bundle getOutState() {
        return outState;
    }
}
