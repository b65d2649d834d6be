/*
 * Handles incoming broadcasts by posting a local notification whose text is the intent's extras.
 * The text is prefixed according to the type string from a_2.a(context).a(intent). Every branch
 * ends with the result code set to RESULT_OK.
 */
package ru.pelraro.games.BattleCore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.a_2;

public class GcmBroadcastReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String messageType = a_2.a(context).a(intent);
        // Only "send_error" and "deleted_messages" are told apart; any other type, including null,
        // is reported as received.
        if ("send_error".equals(messageType))
        {
            SendNotification("Send error: " + intent.getExtras().toString());
        } else if ("deleted_messages".equals(messageType)) {
            SendNotification("Deleted messages on server: " + intent.getExtras().toString());
        } else {
            // post a notification about the message
            SendNotification("Received: " + intent.getExtras().toString());
        }
        setResultCode(Activity.RESULT_OK);
    }

    private void SendNotification(String message) {
        // Every notification uses the same fixed title and the value 0; only the message differs.
        NotificationHelper.postNotification("blah..blah..blah", message, 0);
    }
}
