/*
 * One eagerly created instance holds the receiver list, and dispatch wraps a bare type string in a
 * GameMessage before handing it on. The copy-on-write list lets a receiver be added while a
 * dispatch is iterating; the new receiver then gets only later messages. This class offers no way
 * to remove a receiver.
 */
package ru.pelraro.games.BattleCore.messages;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each message to the receivers in the order they were added, until one consumes it.
 */
public class SharedMessageDispatcher {
    private static final SharedMessageDispatcher instance = new SharedMessageDispatcher();
    private final List<IMessageReceiver> receivers = new CopyOnWriteArrayList<IMessageReceiver>();

    public static SharedMessageDispatcher getInstance() {
        return instance;
    }

    public void addReceiver(IMessageReceiver receiver) {
        receivers.add(receiver);
    }

    public void dispatch(String messageType) {
        dispatchCustomMessage(new GameMessage(messageType));
    }

    public void dispatchCustomMessage(IMessage message) {
        for (IMessageReceiver receiver : receivers) {
            if (receiver.handleMessage(message)) {
                return;
            }
        }
    }
}
