/*
 * Apart from getSocialNetId and isLoggedIn, every game-facing call returns nothing to its caller,
 * so results such as a user id, friend ids or a like check cannot come back as return values. The
 * remaining methods mirror the activity's lifecycle one to one, with onActivityResult also handed
 * the activity whose result it is.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * One social network as SocialHelper drives it: requests from the game and the activity's
 * lifecycle.
 */
public interface ISocialConnector {
    SocialNetId getSocialNetId();

    boolean isLoggedIn();

    void login();

    void logout();

    void sendPost(String post);

    void getFriendsIds();

    void inviteFriends(String inviteText);

    void getUserId();

    void likePost(String postId);

    void checkLikeForPost(String postId);

    void sharePost(String postUrl);

    void checkShareForPost(String postUrl);

    void loadPhotosForUsers(String usersIds);

    void sendPicture(String filepath, String message);

    void checkFriendsPermissions();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
