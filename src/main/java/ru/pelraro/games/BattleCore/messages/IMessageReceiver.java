package ru.pelraro.games.BattleCore.messages;

public interface IMessageReceiver {
    /**
     * Returns true when the message was consumed, so no later receiver gets it.
     */
    boolean handleMessage(IMessage message);
}
