/*
 * Message carrying the Application instance, tagged with its own type string so receivers on the
 * dispatcher can tell it apart.
 */
package ru.pelraro.games.BattleCore.messages;

import android.app.Application;

public class ApplicationOnCreateMessage extends GameMessage {
    public static final String MESSAGE_TYPE = "ApplicationOnCreateMessage.MESSAGE_TYPE";
    private final Application application;

    public ApplicationOnCreateMessage(Application application) {
        super(MESSAGE_TYPE);
        this.application = application;
    }
}
