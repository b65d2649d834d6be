/*
 * Wraps one onActivityResult call for the shared dispatcher: BattleCoreActivity builds it from the
 * request code, result code and intent it receives, and receivers read them back through the
 * getters; the intent may be null.
 */
package ru.pelraro.games.BattleCore.messages;

import android.content.Intent;

public class OnActivityResultMessage extends GameMessage {
    public static final String MESSAGE_TYPE = "OnActivityResultMessage.MESSAGE_TYPE";
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public OnActivityResultMessage(int requestCode, int resultCode, Intent data) {
        super(MESSAGE_TYPE);
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
