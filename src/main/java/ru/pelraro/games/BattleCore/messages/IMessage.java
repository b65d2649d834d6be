package ru.pelraro.games.BattleCore.messages;

/**
 * A message on the shared dispatcher, told apart by its type string.
 */
public interface IMessage {
    String getType();
}
