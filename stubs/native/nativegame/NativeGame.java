// Stand-in for the native (C++) game library: Robolectric shadows for every native method of the Java layer. Each records its call; the few that answer use the state below.
package nativegame;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.pelraro.games.BattleCore.AuthorizationManager;
import ru.pelraro.games.BattleCore.EditTextHelper;
import ru.pelraro.games.BattleCore.GCMService;
import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.Localization;
import ru.pelraro.games.BattleCore.StatisticsManager;
import ru.pelraro.games.BattleCore.modules.FBTrackingModule;
import ru.pelraro.games.BattleCore.modules.supersonic.SuperSonicHelper;
import ru.pelraro.games.BattleCore.social.FacebookConnector;
import ru.pelraro.games.BattleCore.social.GoogleQuest;
import ru.pelraro.games.BattleCore.social.GooglePlusConnector;

public final class NativeGame {
    /** Every call the game received, as "name(arg, arg)", in order. */
    public static final List<String> calls = new ArrayList<>();
    public static boolean playerOnDefaultLocation = true;
    public static int characterLevel = 1;
    public static int registrationTimestamp = (int) (System.currentTimeMillis() / 1000);

    static void call(String name, Object... args) {
        StringBuilder text = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            text.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String call = text.append(')').toString();
        calls.add(call);
        Log.i("NativeGame", call);
    }

    @Implements(JniBridge.class)
    public static class JniBridgeShadow {
        @Implementation protected static void setSocialError(String text) { call("setSocialError", text); }
        @Implementation protected static void setSocialNetState(int plugIndex, int state) { call("setSocialNetState", plugIndex, state); }
        @Implementation protected static void setSocialNetUserId(int plugIndex, String userId, String hash) { call("setSocialNetUserId", plugIndex, userId, hash); }
        @Implementation protected static void setFriendsIds(int plugIndex, String ids) { call("setFriendsIds", plugIndex, ids); }
        @Implementation protected static void friendsWasInvited(int plugIndex) { call("friendsWasInvited", plugIndex); }
        @Implementation protected static void friendsWasInvitedEx(int plugIndex, String uids) { call("friendsWasInvitedEx", plugIndex, uids); }
        @Implementation protected static void setPostLiked(int plugIndex, String messageId, boolean liked) { call("setPostLiked", plugIndex, messageId, liked); }
        @Implementation protected static void setPostShared(int plugIndex, String messageId, boolean shared) { call("setPostShared", plugIndex, messageId, shared); }
        @Implementation protected static void loadUsersPhotosByUrls(int plugIndex, String urls) { call("loadUsersPhotosByUrls", plugIndex, urls); }
        @Implementation protected static void onApplicationStopped() { call("onApplicationStopped"); }
        @Implementation protected static void setCheckingAndroidPermissions(boolean enabled) { call("setCheckingAndroidPermissions", enabled); }

        @Implementation
        protected static boolean isPlayerOnDefaultLocation() {
            call("isPlayerOnDefaultLocation");
            return playerOnDefaultLocation;
        }
    }

    @Implements(StatisticsManager.class)
    public static class StatisticsManagerShadow {
        @Implementation protected static void updateProducts(String products) { call("updateProducts", products); }
        @Implementation protected static void enableMyTargetOfferwall(boolean offerLoaded) { call("enableMyTargetOfferwall", offerLoaded); }
        @Implementation protected static void enableMyTargetShowcase(boolean offerLoaded) { call("enableMyTargetShowcase", offerLoaded); }
        @Implementation protected static void onPaymentEnd() { call("onPaymentEnd"); }
        @Implementation protected static void onPurchaseFail(String sku) { call("onPurchaseFail", sku); }
        @Implementation protected static void setFastExchange() { call("setFastExchange"); }
    }

    @Implements(EditTextHelper.class)
    public static class EditTextHelperShadow {
        @Implementation protected static void editTextContentConfirmed(int id) { call("editTextContentConfirmed", id); }
        @Implementation protected static void editTextFocusChanged(int id, boolean hasFocus) { call("editTextFocusChanged", id, hasFocus); }

        /** The game keeps the text it is given. */
        @Implementation
        protected static String editTextContentChanged(int id, byte[] contentInUtf8bytes) {
            String text = new String(contentInUtf8bytes, StandardCharsets.UTF_8);
            call("editTextContentChanged", id, text);
            return text;
        }
    }

    @Implements(GCMService.class)
    public static class GCMServiceShadow {
        @Implementation protected static void NativeSendRegistrationID(String registrationID) { call("NativeSendRegistrationID", registrationID); }
    }

    @Implements(AuthorizationManager.class)
    public static class AuthorizationManagerShadow {
        @Implementation protected static void setGoogleAuthToken(String email, String token, String error) { call("setGoogleAuthToken", email, token, error); }
        @Implementation protected static void googleAuthTokenRequestCancelledByUser() { call("googleAuthTokenRequestCancelledByUser"); }
        @Implementation protected static void setChoosenGoogleAccount(String account) { call("setChoosenGoogleAccount", account); }
    }

    @Implements(FacebookConnector.class)
    public static class FacebookConnectorShadow {
        @Implementation protected static void setActionFromFacebook(String actionUrl) { call("setActionFromFacebook", actionUrl); }
    }

    @Implements(GooglePlusConnector.class)
    public static class GooglePlusConnectorShadow {
        @Implementation protected void newQuestsAvailable(long questsHash, boolean alwaysNotify) { call("newQuestsAvailable", questsHash, alwaysNotify); }
        @Implementation protected void onQuestCompleted(String questId) { call("onQuestCompleted", questId); }
        @Implementation protected static void synchronizeRating() { call("synchronizeRating"); }
        @Implementation protected static void synchronizeAchievements() { call("synchronizeAchievements"); }

        @Implementation
        protected void loadGoogleQuests(List<GoogleQuest> quests) {
            List<String> text = new ArrayList<>();
            for (GoogleQuest quest : quests) {
                text.add(quest.getQuestId() + ":" + quest.getEventId() + ":" + quest.getGoogleProgress());
            }
            call("loadGoogleQuests", text);
        }
    }

    @Implements(SuperSonicHelper.class)
    public static class SuperSonicHelperShadow {
        @Implementation protected static void videoAvailabilityChanged(boolean isAvailable) { call("videoAvailabilityChanged", isAvailable); }
        @Implementation protected static void videoViewed() { call("videoViewed"); }
    }

    @Implements(FBTrackingModule.class)
    public static class FBTrackingModuleShadow {
        @Implementation
        protected static int getCharacterLevel() {
            call("getCharacterLevel");
            return characterLevel;
        }

        @Implementation
        protected static int getRegistrationTimestamp() {
            call("getRegistrationTimestamp");
            return registrationTimestamp;
        }
    }

    /** The game's texts are not here: a text is its localisation id. */
    @Implements(Localization.class)
    public static class LocalizationShadow {
        @Implementation
        protected static String tr(String lid) {
            call("tr", lid);
            return lid;
        }
    }
}
