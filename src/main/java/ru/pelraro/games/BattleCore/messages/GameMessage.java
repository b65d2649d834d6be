package ru.pelraro.games.BattleCore.messages;

/**
 * Base message holding its type string; also used as is for messages that carry only a type.
 */
public class GameMessage implements IMessage {
    private final String messageType;

    public GameMessage(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public String getType() {
        return messageType;
    }
}
