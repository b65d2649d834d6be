/*
 * Message that carries only its own type string and no data.
 */
package ru.pelraro.games.BattleCore.messages;

public class TutorialCompleteMessage extends GameMessage {
    public static final String MESSAGE_TYPE = "TutorialCompleteMessage.MESSAGE_TYPE";

    public TutorialCompleteMessage() {
        super(MESSAGE_TYPE);
    }
}
