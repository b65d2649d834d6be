/*
 * Serves the connector contract for SocialNetId.VK through the VK SDK and reports each outcome to
 * native code through JniBridge under the VK id. onCreate must run first: it starts the
 * access-token tracker, whose callback sends the current login state on each token change, and
 * then calls f.a with the context and appId. Login is guarded by loginActivityStarted, which
 * forceLogin sets and the onActivityResult handler clears. Friends, user photos, likes and shares
 * are asynchronous requests whose completion callbacks send results as semicolon-separated strings
 * or true/false flags.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vk.sdk.api.a_2;
import com.vk.sdk.api.g;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;
import com.vk.sdk.b;
import com.vk.sdk.c;
import com.vk.sdk.d;
import com.vk.sdk.f;

import org.json.JSONArray;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.JniBridge;

public class VkConnector implements ISocialConnector{
    private static final String TAG = "VkConnector";

    private int appId = 0;

    /**
     * Permission names passed, with the activity, to f.a in forceLogin.
     */
    private static String[] VK_SCOPE = {"wall",
            "friends",
            "messages",
            "offline" };

    /**
     * True from a successful forceLogin until the onActivityResult handler reports a result or an
     * error. While it is true, login() returns at once, so repeated login requests start nothing.
     */
    private boolean loginActivityStarted = false;

    /**
     * Sends 1 or 0 for VK to native code each time the tracker fires, computed from isLoggedIn()
     * rather than from the tokens it receives.
     */
    private c vkAccessTokenTracker = new c() {
        @Override
        public void onVKAccessTokenChanged(b oldToken, b newToken) {
            JniBridge.setSocialNetState(getSocialNetId().getId(), isLoggedIn()?1:0);
        }
    };

    public VkConnector(int _appId) {
        appId = _appId;
    }

    @Override
    public boolean isLoggedIn() {
        return f.d();

    }

    /**
     * When already logged in, this only re-sends state 1 to native code and starts no flow.
     */
    @Override
    public void login() {

        if (loginActivityStarted)
        {
            return;
        }

        if (isLoggedIn())
        {
            JniBridge.setSocialNetState(getSocialNetId().getId(),1);
        } else {
            forceLogin();
        }
    }

    /**
     * The flag is set only after f.a returns without throwing. On an exception the stack trace is
     * printed and the flag stays false, so a later login() can try again.
     */
    private void forceLogin() {
        try {
            f.a(BattleCoreActivity.getActivity(), VK_SCOPE);
            loginActivityStarted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracking starts before f.a is called with the context and appId, so token changes from
        // that call on are observed.
        vkAccessTokenTracker.startTracking();
        f.a(BattleCoreActivity.getContext(), appId, null);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Every activity result that reaches this connector is passed to f.a. Both outcomes of the
     * handler clear loginActivityStarted and reopen login().
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        f.a(requestCode, resultCode, data, new d<b>() {
            @Override
            public void onResult(b res) {
                loginActivityStarted = false;
            }

            @Override
            public void onError(com.vk.sdk.api.c error) {
                loginActivityStarted = false;
            }
        });

    }

    @Override
    public void sendPost(String text) {
    }

    /**
     * Joins the ids from the response's "response" array with ';'. For example, [11, 22, 33] gives
     * "11;22;33" and an empty array gives "". Errors and failed attempts send nothing to native
     * code.
     */
    @Override
    public void getFriendsIds() {
        com.vk.sdk.api.a_2.b().a(null).a(new com.vk.sdk.api.f.b() {
            @Override
            public void onComplete(g response) {
                JSONArray array = response.b.optJSONArray("response");

                StringBuilder builder = new StringBuilder();
                for(int i = 0; i < array.length(); i++) {
                    builder.append(array.optString(i));
                    if (i < array.length() - 1) {
                        builder.append(";");
                    }
                }
                JniBridge.setFriendsIds(getSocialNetId().getId(), builder.toString());
            }

            @Override
            public void attemptFailed(com.vk.sdk.api.f request, int attemptNumber, int totalAttempts) {
            }

            @Override
            public void onError(com.vk.sdk.api.c error) {
            }
        });
    }

    @Override
    public void inviteFriends(String inviteText) {
    }

    @Override
    public void getUserId() {
        JniBridge.setSocialNetUserId(getSocialNetId().getId(), f.c().c_3, "");
    }

    @Override
    public SocialNetId getSocialNetId() {
        return SocialNetId.VK;
    }

    /**
     * _postId must have the form "owner_post" with two numeric parts; otherwise parseLong or the
     * array index throws on the calling thread. Parsing normalizes the numbers, so "-007_8" sends
     * owner_id "-7" and item_id "8". Native code gets true on completion and false on error, keyed
     * by the original _postId.
     */
    @Override
    public void likePost(final String _postId) {
        String[] parts = _postId.split("_");

        Long owner = Long.parseLong(parts[0]);
        Long post = Long.parseLong(parts[1]);

        com.vk.sdk.api.f request = new com.vk.sdk.api.f("likes.add", com.vk.sdk.api.d.a("owner_id", owner.toString(),
                "item_id", post.toString(),
                "type", "post"));

        request.a(new com.vk.sdk.api.f.b() {
            @Override
            public void onComplete(g response) {
                JniBridge.setPostLiked(getSocialNetId().getId(), _postId, true);
            }

            @Override
            public void onError(com.vk.sdk.api.c error) {
                JniBridge.setPostLiked(getSocialNetId().getId(), _postId, false);
            }

            @Override
            public void attemptFailed(com.vk.sdk.api.f request, int attemptNumber, int totalAttempts) {
            }
        });
    }

    @Override
    public void checkLikeForPost(String postId) {

    }

    /**
     * Only the last '/'-separated segment is sent as the object, so "x/y/wall5_7" sends "wall5_7",
     * and the result is reported against the full _postUrl. With a trailing '/', split drops the
     * empty last piece and the segment before it is used.
     */
    @Override
    public void sharePost(final String _postUrl) {
        String[] parts = _postUrl.split("/");
        String target = parts[parts.length - 1];

        a_2.c().b(com.vk.sdk.api.d.a("object", target))
                .a(new com.vk.sdk.api.f.b() {
                    @Override
                    public void onComplete(g response) {
                        JniBridge.setPostShared(getSocialNetId().getId(), _postUrl, true);
                    }

                    @Override
                    public void onError(com.vk.sdk.api.c error) {
                        JniBridge.setPostShared(getSocialNetId().getId(), _postUrl, false);
                    }

                    @Override
                    public void attemptFailed(com.vk.sdk.api.f request, int attemptNumber, int totalAttempts) {
                    }
                });
    }

    @Override
    public void checkShareForPost(String postUrl) {
    }

    /**
     * users goes into user_ids unchanged, with the photo_100 field requested. Each returned user
     * becomes its H and g fields joined by ',', and users are joined by ';', so two users give
     * "H1,g1;H2,g2". Errors send nothing to native code.
     */
    @Override
    public void loadPhotosForUsers(String users) {
        com.vk.sdk.api.d params = com.vk.sdk.api.d.a("user_ids", users,
                "fields", "photo_100");

        com.vk.sdk.api.a_2.a().a(params).a(new com.vk.sdk.api.f.b() {
                        @Override
                        public void onComplete(g response) {
                            // Пользователи возвращаются в массиве response
                            VKList users = (VKList) response.d;

                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < users.size(); i++) {
                                VKApiUser user = (VKApiUser) users.a(i);
                                builder.append(user.H + "," + user.g);
                                if (i < users.size() - 1) {
                                    builder.append(";");
                                }
                            }

                            JniBridge.loadUsersPhotosByUrls(getSocialNetId().getId(), builder.toString());
                        }

                        @Override
                        public void attemptFailed(com.vk.sdk.api.f request, int attemptNumber, int totalAttempts) {
                        }

                        @Override
                        public void onError(com.vk.sdk.api.c error) {
                        }
                    });
    }

    @Override
    public void sendPicture(String url, String title) {
    }

    @Override
    public void checkFriendsPermissions() {
    }
}
