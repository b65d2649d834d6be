/*
 * Static entry points shared between the native game code and the Android side. Most request
 * methods wrap an action constant, an int id and an optional string into a SocialHelperMessage and
 * hand it to the shared dispatcher, so each returns as soon as the message is dispatched. Methods
 * that need the activity's helpers post their work to the UI thread through a Runnable, except the
 * availability check, which answers on the caller's thread. The native declarations at the end are
 * bound through JNI, and checkPermissions calls one of them to raise a checking flag before it
 * shows the request.
 */
package ru.pelraro.games.BattleCore;

import java.util.List;

import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;

public class JniBridge
{
	/**
	 * The request methods below share one pattern: the int argument goes into the message with an
	 * action constant, and the string slot carries the payload or null when the action needs none.
	 */
	public static void login(int id)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.LOGIN_REQUEST_FROM_USER, id, null);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	public static void logout(int id)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.LOGOUT, id, null);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	public static void checkFriendsPermissions(int id)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.CHECK_FRIENDS_PERMISSIONS, id, null);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	/**
	 * The post text travels as the message's string payload; no checks are made here, so null or
	 * empty content is dispatched as given.
	 */
	public static void sendPost(int id, String content)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.SEND_POST_REQUEST_FROM_USER, id, content);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	public static void getFriendsIds(int id)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER, id, null);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	public static void inviteFriends(int id, String msgs)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER, id, msgs);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	public static void getUserId(int id)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER, id, null);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	public static void likePost(int id, String postId)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER, id, postId);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	public static void checkLikeForPost(int id, String postId)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER, id, postId);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	public static void sharePost(int id, String postId)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER, id, postId);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	public static void checkShareForPost(int id, String postId)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER, id, postId);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	/**
	 * The user ids arrive as one string and are forwarded untouched; any splitting happens
	 * wherever the dispatcher delivers the message.
	 */
	public static void loadPhotosForUsers(int id, String usersIds)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.LOAD_PHOTOS_FOR_USERS, id, usersIds);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	/**
	 * Uses the four-argument constructor so the file name and message text can both travel, and
	 * the int here selects the social network plugin rather than a request id.
	 */
	public static void sendPictureToSocialNet(int socialNetworkPlugin, String fileName, String message)
	{
		SocialHelperMessage msg = new SocialHelperMessage(SocialHelperMessage.SEND_PICTURE, socialNetworkPlugin, fileName, message);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(msg);
	}

	/**
	 * The work is posted to the UI thread, so this returns before the picture is handed on; the
	 * parameter is final so the anonymous Runnable can capture it.
	 */
	public static void sendPictureToGallery(final String file)
	{
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				BattleCoreActivity.getActivity().sendPictureToGallery(file);
			}
		});
	}

	/**
	 * Carries no arguments; the message type alone signals the event to the dispatcher's
	 * listeners.
	 */
	public static void tutorialCompleted()
	{
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(new TutorialCompleteMessage());
	}

	public static void showFyberOffers()
	{
	}

	public static void showFyberVideo()
	{
	}

	/**
	 * Showing the video touches the activity's helper, so it is posted to the UI thread;
	 * placementName is captured and passed through unchanged.
	 */
	public static void showSupersonicVideo(final String placementName)
	{
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				BattleCoreActivity.getActivity().getSuperSonicHelper().showRewardedVideo(placementName);
			}
		});
	}

	public static void showSupersonicOffers()
	{
	}

	/**
	 * Unlike the show call, this runs synchronously on the calling thread so its boolean can be
	 * returned directly.
	 */
	public static boolean isAvailableSupersonicVideo()
	{
		return BattleCoreActivity.getActivity().getSuperSonicHelper().isVideoAvailable();
	}

	/**
	 * An empty list returns early without touching the native flag; otherwise the flag is set to
	 * true before the request is posted, so native code already sees checking as active while the
	 * UI thread shows the dialog.
	 */
	public static void checkPermissions()
	{
		final List<String> permissionsList = BattleCoreActivity.getActivity().getPermissions();

		if(permissionsList.isEmpty()) {
			return;
		}

		setCheckingAndroidPermissions(true);

		BattleCoreActivity.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The two strings are passed to the activity exactly as written here.
				BattleCoreActivity.getActivity().checkPermissions(permissionsList,
						"LID Android permissions descr",
						"LID Android permissions canceled");
			}
		});
	}

	/**
	 * Native methods have their bodies in the loaded native library; calling any of them before
	 * that library is loaded throws UnsatisfiedLinkError.
	 */
	public static native void setSocialError(String text);

	public static native void setSocialNetState(int plugIndex, int state);

	public static native void setSocialNetUserId(int plugIndex, String userId, String hash);

	public static native void setFriendsIds(int plugIndex, String ids);

	public static native void friendsWasInvited(int plugIndex);

	public static native void friendsWasInvitedEx(int plugIndex, String uids);

	public static native void setPostLiked(int plugIndex, String messageId, boolean liked);

	public static native void setPostShared(int plugIndex, String messageId, boolean shared);

	/**
	 * Returns the native side's answer directly to the Java caller.
	 */
	public static native boolean isPlayerOnDefaultLocation();

	public static native void loadUsersPhotosByUrls(int plugIndex, String urls);

	public static native void onApplicationStopped();

	public static native void setCheckingAndroidPermissions(boolean enabled);
}
