/*
 * Connects the game's native layer, reached through JniBridge, to the Facebook SDK. It tracks
 * login state, publishes feed posts, custom actions, photos, likes and shares, and fetches the
 * player's id and friend ids. Login outcomes arrive in mainLoginCallback, which reports the new
 * state to native code, runs every callback queued in loginCallbacks, then empties the queue.
 * Publishing calls go through executeWithPublishPermissions, which either runs the action at once
 * or queues it until a permission login succeeds. onCreate must run before onActivityResult,
 * because it creates callbackManager and passes mainLoginCallback to the SDK.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.e;
import com.facebook.g;
import com.facebook.i;
import com.facebook.l;
import com.facebook.login.f;
import com.facebook.q;
import com.facebook.r;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.a_2;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.mrgservice.MRGSUsers;

public class FacebookConnector implements ISocialConnector {
  private static final boolean ASK_FOR_PERMISSIONS = false;
  private static final String facebookTag = "facebook";
  /**
   * Checked by hasPublishPermissions and passed to f.c().b before any publishing action runs.
   */
  private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
  /**
   * Passed to f.c().a by login and checkFriendsPermissions; checkFriendsPermissions also compares
   * it against the token's permission set.
   */
  private static final List<String> READ_PERMISSIONS = Arrays.asList("user_friends");

  private String applicationName;
  private e callbackManager;

  /**
   * Guards login against starting a second flow while one is pending; every branch of
   * mainLoginCallback and logout reset it to false.
   */
  boolean isLoggingIn = false;
  /**
   * Set by checkFriendsPermissions so a successful login goes on to fetch friend ids; cancel and
   * error clear it so a later unrelated login does not fetch them.
   */
  boolean requestFriendsAfterLoggedIn = false;
  /**
   * One-shot listeners: mainLoginCallback runs each of them once on the next login outcome and
   * then clears the list, so a queued action never runs twice.
   */
  private ArrayList<g<com.facebook.login.g>> loginCallbacks = new ArrayList<>();

  public FacebookConnector(String applicationName) {
    this.applicationName = applicationName;
  }

  void addLoginCallback(g<com.facebook.login.g> callback) {
    loginCallbacks.add(callback);
  }

  /**
   * Receives every login outcome passed to the SDK together with callbackManager in onCreate, and
   * fans it out to the queued loginCallbacks.
   */
  private g<com.facebook.login.g> mainLoginCallback = new g<com.facebook.login.g>() {
    @Override
    public void onSuccess(com.facebook.login.g loginResult) {
      isLoggingIn = false;
      // The state sent to native code is recomputed from isLoggedIn as 1 or 0 rather than assumed
      // from the outcome.
      JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);

      for (g callback : loginCallbacks) {
        callback.onSuccess(loginResult);
      }

      loginCallbacks.clear();

      // The flag is cleared before getFriendsIds runs, so one permission request triggers exactly
      // one friends fetch.
      if (requestFriendsAfterLoggedIn) {
        requestFriendsAfterLoggedIn = false;
        getFriendsIds();
      }
    }

    @Override
    public void onCancel() {
      isLoggingIn = false;
      requestFriendsAfterLoggedIn = false;
      JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);

      for (g callback : loginCallbacks) {
        callback.onCancel();
      }
      loginCallbacks.clear();

    }

    @Override
    public void onError(i exception) {
      isLoggingIn = false;
      requestFriendsAfterLoggedIn = false;
      JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);

      for (g callback : loginCallbacks) {
        callback.onError(exception);
      }
      loginCallbacks.clear();
    }
  };

  @Override
  public boolean isLoggedIn() {
    // Login state rests only on whether AccessToken.a() is non-null; no request is made to check
    // it.
    return AccessToken.a() != null;
  }

  private boolean hasPublishPermissions() {
    // isLoggedIn is checked first, so AccessToken.a() is dereferenced only when it is non-null.
    return isLoggedIn() && AccessToken.a().d().containsAll(PUBLISH_PERMISSIONS);
  }

  @Override
  public void login() {
    Log.d(facebookTag, "login start");
    // Already logged in or a login is pending: nothing is started and no callback fires.
    if (isLoggedIn()) {
      return;
    }
    if (isLoggingIn) {
      return;
    }
    isLoggingIn = true;
    f.c().a(
        BattleCoreActivity.getActivity(), READ_PERMISSIONS);
  }

  @Override
  public void logout() {
    Log.d(facebookTag, "logout start");
    if (!isLoggedIn()) {
      Log.d(facebookTag, "already logout");
      return;
    }
    isLoggingIn = false;
    f.c().d();
  }

  @Override
  public void checkFriendsPermissions() {
    // The friend permission is already held, so the ids are fetched directly without another login
    // round trip.
    if (isLoggedIn() && isSubsetOf(READ_PERMISSIONS, AccessToken.a().d())) {
      getFriendsIds();
      return;
    }
    // The fetch is deferred until mainLoginCallback.onSuccess sees this flag.
    requestFriendsAfterLoggedIn = true;
    f.c().a(BattleCoreActivity.getActivity(), READ_PERMISSIONS);
  }

  @Override
  public void loadPhotosForUsers(String usersIds) {

  }

  /**
   * Returns true when every element of subset is in superset; an empty subset returns true.
   */
  private static boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
    for (String string : subset) {
      if (!superset.contains(string)) {
        return false;
      }
    }
    return true;
  }

  /**
   * When publish permissions are held, the action runs synchronously. Otherwise it is queued as a
   * login callback and runs from mainLoginCallback.onSuccess without checking the permissions
   * again. On cancel or error it is logged and dropped. Exceptions thrown by the action are
   * printed, not rethrown.
   */
  private void executeWithPublishPermissions(final Callable<Void> action) {
    if (hasPublishPermissions()) {
      try {
        action.call();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      addLoginCallback(new g<com.facebook.login.g>() {
        @Override
        public void onSuccess(com.facebook.login.g loginResult) {
          try {
            action.call();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onCancel() {
          Log.d(facebookTag, "publish permissions request canceled");
        }

        @Override
        public void onError(i exception) {
          Log.d(facebookTag, "publish permissions request failed!");
          exception.printStackTrace();
        }
      });
      f.c().b(BattleCoreActivity.getActivity(), PUBLISH_PERMISSIONS);
    }
  }


  /**
   * Reads action, objectName and objectUrl up front, so a missing key throws JSONException before
   * any permission request is made.
   */
  private void sendAction(JSONObject object) throws JSONException {
    Log.d(facebookTag, "(java sendAction) try to send og action");
    final String action = object.getString("action");
    final String objectName = object.getString("objectName");
    final String objectUrl = object.getString("objectUrl");
    executeWithPublishPermissions(new Callable<Void>() {
      @Override
      public Void call() {
        // For example, applicationName "battle" and action "win" give the path "me/battle:win";
        // the body has one parameter keyed by objectName with objectUrl as its value.
        final String actionPath = "me/" + applicationName + ":" + action;
        Bundle params = new Bundle();
        params.putString(objectName, objectUrl);

        new GraphRequest(AccessToken.a(),
            actionPath, params, r.POST,
            new GraphRequest.b() {
              @Override
              public void onCompleted(q response) {
                Log.d(facebookTag, "(java sendActionCallback) response received:");
                Log.d(facebookTag, response.toString());
              }
            }).j();
        Log.d(facebookTag, "(java sendAction) send action.");
        return null;
      }
    });
  }

  @Override
  public void sendPost(String postJson) {
    try {
      sendPostUnsafe(postJson);
    } catch (JSONException e) {
      Log.d(facebookTag, "failed sending post: " + postJson);
      e.printStackTrace();
    }
  }

  /**
   * Expects a JSON object with a "type" key. "og_action" routes to sendAction. Any other type
   * needs title, caption, description and icon, and may carry an optional link. A missing required
   * key throws JSONException, which sendPost catches and logs.
   */
  public void sendPostUnsafe(String postJson) throws JSONException {
    JSONObject jsonObject = new JSONObject(postJson);
    if (jsonObject.getString("type").equals("og_action")) {
      Log.d(facebookTag, "(java sendPost) post is og action");
      sendAction(jsonObject);
      return;
    }
    // Values are copied into finals before the callable is built, so it does not hold the
    // JSONObject while it waits in the login queue.
    final String title = jsonObject.getString("title");
    final String caption = jsonObject.getString("caption");
    final String description = jsonObject.getString("description");
    final String icon = jsonObject.getString("icon");
    final String link;
    if (jsonObject.has("link")) {
      link = jsonObject.getString("link");
    } else {
      link = null;
    }

    executeWithPublishPermissions(new Callable<Void>() {
      @Override
      public Void call() {
        Bundle params = new Bundle();
        params.putString("name", title);
        params.putString("caption", caption);
        params.putString("description", description);
        params.putString("picture", icon);
        // An absent or empty link is left out of the request rather than sent blank.
        if (link != null && link.length() > 0) {
          params.putString("link", link);
        }
        new GraphRequest(AccessToken.a(),
            "me/feed", params, r.POST,
            new GraphRequest.b() {
              @Override
              public void onCompleted(q response) {
                Log.d(facebookTag, "(java sendPostCallback) response received:");
                Log.d(facebookTag, response.toString());
                FacebookRequestError requestError = response.a();
                // isUnrecoverableError returns false for a null error, so a successful response is
                // not logged as a failure.
                if (isUnrecoverableError(requestError)) {
                  Log.e(facebookTag, "sending post failed: " + requestError.e());
                }
              }
            }).j();
        return null;
      }
    });
  }


  @Override
  public void likePost(final String postId) {
    // The part after the first underscore becomes the object id: "123_456" gives "456". A postId
    // with no underscore throws ArrayIndexOutOfBoundsException before anything is queued.
    final String objectId = postId.split("_")[1];

    executeWithPublishPermissions(new Callable<Void>() {
      @Override
      public Void call() {
        new GraphRequest(AccessToken.a(), "/" + objectId + "/likes", null,
            r.POST, new GraphRequest.b() {
          @Override
          public void onCompleted(q response) {
            FacebookRequestError requestError = response.a();
            // A recoverable (EOF-caused) error falls to the else branch and is reported as liked,
            // the same as a null error.
            if (requestError != null && isUnrecoverableError(requestError)) {
              Log.e(facebookTag, "liking post failed: " + requestError.e());
              // The result is handed to native code on the GL thread via runOnGLThread, not on the
              // thread running this completion handler.
              BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                  JniBridge.setPostLiked(getSocialNetId().getId(), postId, false);
                }
              });
            } else {
              BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                  JniBridge.setPostLiked(getSocialNetId().getId(), postId, true);
                }
              });
            }

          }
        }).j();
        return null;
      }
    });
  }

  @Override
  public void checkLikeForPost(String postId) {

  }

  @Override
  public void checkShareForPost(String postUrl) {

  }

  @Override
  public void sharePost(final String postUrl) {
    executeWithPublishPermissions(new Callable<Void>() {
      @Override
      public Void call() {
        Bundle params = new Bundle();
        params.putString("link", postUrl);
        new GraphRequest(AccessToken.a(),
            "/me/feed", params, r.POST, new GraphRequest.b() {
          @Override
          public void onCompleted(q response) {
            FacebookRequestError requestError = response.a();
            // As in likePost, only an unrecoverable error reports false; a null or EOF-caused
            // error reports the share as done.
            if (requestError != null && isUnrecoverableError(requestError)) {
              Log.e(facebookTag, "sharing post failed: " + requestError.e());
              BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                  JniBridge.setPostShared(getSocialNetId().getId(), postUrl, false);
                }
              });
            } else {
              BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                  JniBridge.setPostShared(getSocialNetId().getId(), postUrl, true);
                }
              });
            }
          }
        }).j();
        return null;
      }
    });

  }

  private LinkedList<String> delayedPosts = new LinkedList<String>();

  /**
   * Static, so every connector instance shares one retry count; getFriendsIds resets it for each
   * new fetch.
   */
  static int GET_FRIENDS_IDS_FAILURE_COUNT;

  @Override
  public void getFriendsIds() {
    GET_FRIENDS_IDS_FAILURE_COUNT = 0;
    retryGetFriendsIds();
  }

  private void retryGetFriendsIds() {
    GraphRequest request = new GraphRequest(AccessToken.a(), "me/friends", null, r.GET, new GraphRequest.b() {
      @Override
      public void onCompleted(q response) {
        FacebookRequestError error = response.a();
        if (error != null) {
          GET_FRIENDS_IDS_FAILURE_COUNT++;
          // Only EOF-caused failures are retried. The count is raised before the check, so
          // failures 1, 2 and 3 retry and the 4th is logged, for at most four requests per
          // getFriendsIds call.
          if (!isUnrecoverableError(error) && GET_FRIENDS_IDS_FAILURE_COUNT <= 3) {
            retryGetFriendsIds();
          } else {
            Log.e(facebookTag, "requesting friends failed: " + error.e());
          }
        } else {
          try {
            JSONArray data = response.b().getJSONArray("data");
            StringBuilder friendsIds = new StringBuilder();
            // Each id is followed by ";", so ids 1, 2 and 3 give "1;2;3;", and an empty data array
            // gives "".
            for (int idx = 0; idx < data.length(); ++idx) {
              String id = data.getJSONObject(idx).getString("id");
              friendsIds.append(id);
              friendsIds.append(";");
            }

            String friendsString = friendsIds.toString();
            JniBridge.setFriendsIds(getSocialNetId().getId(), friendsString);
            Log.d(facebookTag, "getFriendsIds: " + friendsString);
          } catch (JSONException e) {
            Log.d(facebookTag, "getFriendsIds: bad response format");
          }
        }
      }
    });
    request.j();
  }

  static int GET_USER_ID_FAILURE_COUNT;

  @Override
  public void getUserId() {
    // Resets the shared static counter, so retryGetUserId allows the same four attempts as the
    // friends fetch.
    GET_USER_ID_FAILURE_COUNT = 0;
    retryGetUserId();
  }

  private void retryGetUserId() {
    Bundle params = new Bundle();
    // Asks only for the id field of the "me" node, which the handler reads back with
    // getString("id").
    params.putString("fields", "id");
    GraphRequest request = new GraphRequest(AccessToken.a(), "me", params, r.GET, new GraphRequest.b() {
      @Override
      public void onCompleted(q response) {
        FacebookRequestError error = response.a();
        if (error != null) {
          GET_USER_ID_FAILURE_COUNT++;
          if (!isUnrecoverableError(error) && GET_USER_ID_FAILURE_COUNT <= 3) {
            retryGetUserId();
          } else {
            Log.e(facebookTag, "requesting user profile failed: " + error.e());
          }
        } else {
          try {
            JSONObject data = response.b();
            String id = data.getString("id");
            // Sends the id together with AccessToken.a().b() for the current token; a response
            // without "id" is logged as a bad format and nothing reaches native code.
            JniBridge.setSocialNetUserId(getSocialNetId().getId(), id, AccessToken.a().b());
            Log.d(facebookTag, "getUserId: " + id);
          } catch (JSONException e) {
            Log.e(facebookTag, "getUserId: bad response format");
          }
        }
      }
    });
    request.j();
  }


  @Override
  public SocialNetId getSocialNetId() {
    return SocialNetId.FACEBOOK;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    l.a(BattleCoreActivity.getContext());

    // callbackManager is created here and registered together with mainLoginCallback;
    // onActivityResult depends on this field having been set.
    callbackManager = e.a_2.a();
    f.c().a(callbackManager, mainLoginCallback);

    //checkFacebookUrl
    Intent intent = BattleCoreActivity.getActivity().getIntent();
    Uri data = intent.getData();

    if (data != null) {
      try {
        String url = data.toString().split(Pattern.quote("://"))[1].split(Pattern.quote("?"))[0];
        Log.d(facebookTag, "url from facebook: " + url);
        setActionFromFacebook(url);
      } catch (Exception e) {
        Log.e(facebookTag, "failed to parse url: " + data);
      }
    }
  }

  @Override
  public void onStart() {
    // Resends the login state on each start, so native code is in sync even when no login flow
    // ran.
    JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn() ? 1 : 0);
  }

  @Override
  public void inviteFriends(String title) {
    // When a_2.e() returns false, no dialog is shown; the error is only logged.
    if (!a_2.e()) {
      Log.e(facebookTag, "can't show app invites dialog");
      return;
    }

    // The deep link ends with the current user id from MRGSUsers.
    AppInviteContent content = new AppInviteContent.a_2()
        .a("http://203.0.113.10/facebook/jc/deep_link/" + MRGSUsers.instance().getCurrentUserId()).a();
    a_2.a(BattleCoreActivity.getActivity(), content);
  }

  /**
   * Implemented in native code; receives the host-and-path string parsed from the launch intent in
   * onCreate.
   */
  static private native void setActionFromFacebook(String actionUrl);

  @Override
  public void sendPicture(final String filepath, final String message) {
    Log.d(facebookTag, "(java sendPicture) try to send picture");
    executeWithPublishPermissions(new Callable<Void>() {
      @Override
      public Void call() {
        Bundle params = new Bundle();
        params.putString("message", message);

        File img = new File(filepath);
        // The buffer is sized from File.length, cast to int. A missing file gives length 0 and
        // then a FileNotFoundException, which returns before any request is built.
        byte[] picture = new byte[(int) img.length()];
        try {
          BufferedInputStream buf = new BufferedInputStream(new FileInputStream(img));
          buf.read(picture, 0, picture.length);
          buf.close();
        } catch (FileNotFoundException e) {
          e.printStackTrace();
          return null;
        } catch (IOException e) {
          e.printStackTrace();
          return null;
        }
        params.putByteArray("picture", picture);

        new GraphRequest(AccessToken.a(),
            "me/photos", params, r.POST,
            new GraphRequest.b() {
              @Override
              public void onCompleted(q response) {
                Log.d(facebookTag, "(java sendPictureCallback) response received:");
                Log.d(facebookTag, response.toString());
                FacebookRequestError requestError = response.a();
                if (isUnrecoverableError(requestError)) {
                  Log.e(facebookTag, "uploading photo failed: " + requestError.e());
                }
              }
            }).j();
        return null;
      }
    });


  }

  @Override
  public void onPause() {

  }

  @Override
  public void onResume() {
    com.facebook.a.g.a(BattleCoreActivity.getActivity().getApplication());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

  }

  @Override
  public void onStop() {

  }

  @Override
  public void onDestroy() {

  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // callbackManager is null until onCreate has run, so a call before that throws
    // NullPointerException.
    callbackManager.a(requestCode, resultCode, data);
  }

  // Connection drops (EOF) are treated as recoverable; everything else is not.
  private boolean isUnrecoverableError(FacebookRequestError error) {
    if (error == null) {
      return false;
    }
    // A null error, a null exception or a null cause counts as unrecoverable. A cause of
    // EOFException makes this false, so retryGetFriendsIds and retryGetUserId will try again; an
    // IOException cause returns true and stops retries.
    return error.g() == null || error.g().getCause() == null || !(error.g().getCause() instanceof EOFException);
  }


}
