package ru.pelraro.games.BattleCore.messages;

/**
 * Sent once the player with this id is authorized.
 */
public class AuthorizationMessage extends GameMessage {
    public static final String MESSAGE_TYPE = "AuthorizationMessage.MESSAGE_TYPE";
    private final int userId;

    public AuthorizationMessage(int userId) {
        super(MESSAGE_TYPE);
        this.userId = userId;
    }
}
