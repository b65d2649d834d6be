/*
 * Routes messages from the app's message system to a set of social network connectors, one per
 * SocialNetId. Lifecycle messages, including saved state and activity results, are passed on to
 * every registered connector in enum declaration order. Social requests carry a raw integer
 * network id; each is wrapped in a Runnable and posted to the UI thread. There the id is resolved
 * through SocialNetId.getByInt and the connector map, and the request is dropped when no connector
 * is registered or, for most actions, when the user is not logged in. Connectors must be added
 * with addConnector before onCreate, the only call that initializes them and reports their login
 * state to native code.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.EnumMap;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;

public class SocialHelper implements IMessageReceiver {
	private Activity parentActivity;
    /**
     * Keyed by each connector's own getSocialNetId(). EnumMap iterates in SocialNetId declaration
     * order (TWITTER, FACEBOOK, OK, VK, GOOGLEPLUS), not by numeric id, and that order is used by
     * every lifecycle call below.
     */
    private EnumMap<SocialNetId, ISocialConnector> connectors;
	
	public SocialHelper(Activity parentActivity) {
		this.parentActivity = parentActivity;
        connectors = new EnumMap<SocialNetId, ISocialConnector>(SocialNetId.class);
	}

    /**
     * A connector whose network id is already registered replaces the earlier one. A connector
     * added after onCreate never receives onCreate.
     */
    public void addConnector(final ISocialConnector connector) {
        connectors.put(connector.getSocialNetId(), connector);
    }

	/**
	 * Returns false on every path, including after a message was handled. The lifecycle chain and
	 * the social chain run one after the other, and a message that matches neither is ignored.
	 */
	@Override
	public boolean handleMessage(final IMessage message) {

        if (message.getType().equals("CoreMessageType.ON_START")) {
            onStart();
        } else if (message.getType().equals("CoreMessageType.ON_STOP")) {
            onStop();
        } else if (message.getType().equals("CoreMessageType.ON_PAUSE")) {
            onPause();
        } else if (message.getType().equals("CoreMessageType.ON_RESUME")) {
            onResume();
        } else if (message.getType().equals("CoreMessageType.ON_DESTROY")) {
            onDestroy();
        } else if (message.getType().equals(SaveInstanceStateMessage.MESSAGE_TYPE)) {
            // The cast assumes any message with this type string is a SaveInstanceStateMessage;
            // any other class throws ClassCastException.
            onSaveInstanceState(((SaveInstanceStateMessage) message).getOutState());
        } else if (message.getType().equals(OnActivityResultMessage.MESSAGE_TYPE)) {
            OnActivityResultMessage resultMessage = (OnActivityResultMessage) message;
            int requestCode = resultMessage.getRequestCode();
            int resultCode = resultMessage.getResultCode();
            Intent data = resultMessage.getData();
            // parentActivity is passed as the activity argument. Every connector receives every
            // result whatever the requestCode, so each connector has to ignore codes it did not
            // start.
            onActivityResult(parentActivity, requestCode, resultCode, data);
        }

        // Non-social messages stop here, after any lifecycle handling above has already run.
        if (!(message instanceof SocialHelperMessage)) {
            return false;
        }

        final SocialHelperMessage social_msg = (SocialHelperMessage) message;
        // Stays null for a SocialHelperMessage with an unrecognized type, and then nothing is
        // posted.
        Runnable run = null;
        if (social_msg.getType().equals(SocialHelperMessage.LOGIN_REQUEST_FROM_USER)) {
            run = new Runnable() {
                @Override
                public void run() {
                    // social_msg is captured here and its fields are read only when the Runnable
                    // runs, not when the message arrives.
                    login(social_msg.getRawSocialNetId());
                }
            };
        } else if (social_msg.getType().equals(SocialHelperMessage.LOGOUT)) {
            run = new Runnable() {
                @Override
                public void run() {
                    logout(social_msg.getRawSocialNetId());
                }
            };
        } else if (social_msg.getType().equals(SocialHelperMessage.SEND_POST_REQUEST_FROM_USER)) {
            run = new Runnable() {
                @Override
                public void run() {
                    sendPost(social_msg.getRawSocialNetId(), social_msg.getStringParameter());
                }
            };
        } else if (social_msg.getType().equals(SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER)) {
            run = new Runnable() {
                public void run() {
                    getFriendsIds(social_msg.getRawSocialNetId());
                }
            };
        } else if (social_msg.getType().equals(SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER)) {
            run = new Runnable() {
                public void run() {
                    inviteFriends(social_msg.getRawSocialNetId(), social_msg.getStringParameter());
                }
            };
        } else if (social_msg.getType().equals(SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER)) {
            run = new Runnable() {
                public void run() {
                    getUserId(social_msg.getRawSocialNetId());
                }
            };
        } else if (social_msg.getType().equals(SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER)) {
            run = new Runnable() {
                public void run() {
                    likePost(social_msg.getRawSocialNetId(), social_msg.getStringParameter());
                }
            };
        }  else if (social_msg.getType().equals(SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER)) {
            run = new Runnable() {
                public void run() {
                    checkLikePost(social_msg.getRawSocialNetId(), social_msg.getStringParameter());
                }
            };
        } else if (social_msg.getType().equals(SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER)) {
            run = new Runnable() {
                public void run() {
                    sharePost(social_msg.getRawSocialNetId(), social_msg.getStringParameter());
                }
            };
        } else if (social_msg.getType().equals(SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER)) {
            run = new Runnable() {
                public void run() {
                    checkShareForPost(social_msg.getRawSocialNetId(), social_msg.getStringParameter());
                }
            };
        } else if (social_msg.getType().equals(SocialHelperMessage.LOAD_PHOTOS_FOR_USERS)) {
            run = new Runnable() {
                public void run() {
                    loadPhotosForUsers(social_msg.getRawSocialNetId(), social_msg.getStringParameter());
                }
            };
        } else if (social_msg.getType().equals(SocialHelperMessage.SEND_PICTURE)) {
            run = new Runnable() {
                @Override
                public void run() {
                    sendPicture(social_msg.getRawSocialNetId(), social_msg.getStringParameter(), social_msg.getSecondStringParameter());
                }
            };
        } else if (social_msg.getType().equals(SocialHelperMessage.CHECK_FRIENDS_PERMISSIONS)) {
            run = new Runnable() {
                public void run() {
                    checkFriendsPermissions(social_msg.getRawSocialNetId());
                }
            };
        }


        // runOnUiThread runs the action at once when already on the UI thread and queues it
        // otherwise, so every request action reaches its connector on the UI thread.
        if (run != null)
            parentActivity.runOnUiThread(run);

		return false;
	}

	/**
	 * Starts a login only when the connector exists and reports that it is not logged in. An
	 * already logged-in connector gets no call, so no state is sent to native code from here.
	 */
	private void login(int _socialNetId) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(_socialNetId));
        if (connector == null)
        {
            return;
        }
        if (!connector.isLoggedIn()) {
            connector.login();
        } else {
            return;
        }
	}

    private void logout(int _socialNetId) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(_socialNetId));
        if (connector == null)
        {
            return;
        }
        connector.logout();
    }
	
	/**
	 * A logged-out user does not block the post: login() is called and sendPost follows straight
	 * after in the same run, without waiting for the login to finish.
	 */
	private void sendPost(int _socialNetId, String _postText) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(_socialNetId));
        if (connector == null)
        {
            return;
        }
        if (!connector.isLoggedIn())
        {
            connector.login();
        }

        connector.sendPost(_postText);
	}

    /**
     * Does nothing when the network is unregistered or logged out. Any result comes back from the
     * connector, not from this method.
     */
    private void getFriendsIds(int _socialNetId) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(_socialNetId));
        if (connector == null)
        {
            return;
        }
        if (!connector.isLoggedIn())
        {
            return;
        }

        connector.getFriendsIds();
    }

    private void inviteFriends(int _socialNetId, String _inviteText) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(_socialNetId));
        if (connector == null)
        {
            return;
        }
        if (!connector.isLoggedIn())
        {
            return;
        }

        connector.inviteFriends(_inviteText);
    }

    private void getUserId(int _socialNetId) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(_socialNetId));
        if (connector == null)
        {
            return;
        }
        if (!connector.isLoggedIn())
        {
            return;
        }

        connector.getUserId();
    }

    /**
     * When getLoggedInSocialConnector returns null, the empty branch drops the request with no
     * callback to the caller. The request methods below follow the same pattern.
     */
    private void likePost(int _socialNetId, final String _postId) {
        ISocialConnector connector = getLoggedInSocialConnector(_socialNetId);
        if (connector == null) {

        } else {
            connector.likePost(_postId);
        }
    }

    private void checkLikePost(int _socialNetId, final String _postId) {
        ISocialConnector connector = getLoggedInSocialConnector(_socialNetId);
        if (connector == null) {

        } else {
            connector.checkLikeForPost(_postId);
        }
    }

    private void sharePost(int _socialNetId, final String _postId) {
        ISocialConnector connector = getLoggedInSocialConnector(_socialNetId);
        if (connector == null) {

        } else {
            connector.sharePost(_postId);
        }
    }

    private void checkShareForPost(int _socialNetId, final String _postId) {
        ISocialConnector connector = getLoggedInSocialConnector(_socialNetId);
        if (connector == null) {

        } else {
            connector.checkShareForPost(_postId);
        }
    }

    /**
     * This and the next two actions are protected rather than private, so a subclass may override
     * them and still be reached from handleMessage.
     */
    protected void loadPhotosForUsers(int _socialNetId, final String _usersIds) {
        ISocialConnector connector = getLoggedInSocialConnector(_socialNetId);
        if (connector == null) {

        } else {
            connector.loadPhotosForUsers(_usersIds);
        }

    }

    protected void sendPicture(int _socialNetId, String url, String title) {

        ISocialConnector connector = getLoggedInSocialConnector(_socialNetId);
        if (connector == null) {

        } else {
            connector.sendPicture(url, title);
        }
    }

    protected void checkFriendsPermissions(int _socialNetId) {

        ISocialConnector connector = getLoggedInSocialConnector(_socialNetId);
        if (connector == null) {

        } else {
            connector.checkFriendsPermissions();
        }

    }

    /**
     * Returns null for UNKNOWN or for any id with no registered connector.
     */
    private ISocialConnector getConnectorById(SocialNetId _id) {
        return connectors.get(_id);
    }

    /**
     * Combines the lookup and the login check. Raw id 3 maps to VK, and the VK connector is
     * returned only if isLoggedIn() is true. Raw id 5 maps to UNKNOWN and yields null.
     */
    private ISocialConnector getLoggedInSocialConnector(int _socialNetId) {
        ISocialConnector connector = getConnectorById(SocialNetId.getByInt(_socialNetId));
        if (connector == null) {
            return null;
        }

        if (!connector.isLoggedIn()){
            return null;
        } else {
            return connector;
        }
    }

    /**
     * Public and not driven by a message, so the owner must call it once with the activity's saved
     * state. After each connector's onCreate, its login state is sent to native code as 1 or 0
     * under the numeric id; for example, a logged-in VK connector sends (3, 1).
     */
    public void onCreate(Bundle savedInstanceState) {
        for (ISocialConnector connector : connectors.values()) {
            connector.onCreate(savedInstanceState);
            JniBridge.setSocialNetState(connector.getSocialNetId().getId(), connector.isLoggedIn()?1:0);
        }
    }
	
	/**
	 * This and the lifecycle hooks below only pass the call on to every connector, in map order.
	 */
	private void onStart() {
        for (ISocialConnector connector : connectors.values()) {
            connector.onStart();
        }
	}

	private void onStop() {
        for (ISocialConnector connector : connectors.values()) {
            connector.onStop();
        }
	}

	private void onResume() {
        for (ISocialConnector connector : connectors.values()) {
            connector.onResume();
        }

	}

	private void onPause() {
        for (ISocialConnector connector : connectors.values()) {
            connector.onPause();
        }
	}

	private void onActivityResult (Activity activity, int requestCode, int resultCode, Intent data) {
        for (ISocialConnector connector : connectors.values()) {
            connector.onActivityResult(activity, requestCode, resultCode, data);
        }
	}
	
	private void onDestroy() {
        for (ISocialConnector connector : connectors.values()) {
            connector.onDestroy();
        }
	}
	
	/**
	 * All connectors write into the same outState Bundle, so their keys must not collide or later
	 * connectors overwrite earlier ones.
	 */
	private void onSaveInstanceState(Bundle outState) {
        for (ISocialConnector connector : connectors.values()) {
            connector.onSaveInstanceState(outState);
        }
	}
	
}
