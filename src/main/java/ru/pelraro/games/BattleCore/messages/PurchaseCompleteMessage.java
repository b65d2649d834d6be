/*
 * Message holding the completed purchase item, sent on the shared dispatcher under its own type
 * string.
 */
package ru.pelraro.games.BattleCore.messages;

import ru.pelraro.mrgservice.MRGSPurchaseItem;

public class PurchaseCompleteMessage extends GameMessage {
    public static final String MESSAGE_TYPE = "PurchaseCompleteMessage.MESSAGE_TYPE";
    private final MRGSPurchaseItem item;

    public PurchaseCompleteMessage(MRGSPurchaseItem item) {
        super(MESSAGE_TYPE);
        this.item = item;
    }
}
