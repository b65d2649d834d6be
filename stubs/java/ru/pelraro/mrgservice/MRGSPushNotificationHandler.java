// Stand-in for the MRGS push handler: only its delegate interface is used.
package ru.pelraro.mrgservice;

public class MRGSPushNotificationHandler {
    public interface MRGSPushNotificationDelegate {
        void clickOnNotification(int groupUserId, String groupTitle, String message, boolean focused);

        void receivedNotification(int groupUserId, String groupTitle, String message, boolean focused);
    }
}
