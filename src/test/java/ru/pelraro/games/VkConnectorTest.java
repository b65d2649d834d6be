/*
 * Builds a SocialHelper by hand with one VkConnector and routes JniBridge requests for network 3
 * to it. The connector must be added before onCreate, and the helper registered with the
 * dispatcher, before any request. Login runs through the VK login screen's result. User id,
 * friends, likes, reposts and photo lookups are then answered through calls.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vk.sdk.api.f;

import org.junit.Test;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.social.SocialHelper;
import ru.pelraro.games.BattleCore.social.VkConnector;

public class VkConnectorTest extends AppTest {
    @Test
    public void vkConnectorAddedToASocialHelperDoesEveryRequest() {
        SocialHelper socialHelper = new SocialHelper(activity);
        socialHelper.addConnector(new VkConnector(5551));
        socialHelper.onCreate(null);
        SharedMessageDispatcher.getInstance().addReceiver(socialHelper);
        // onCreate reports the initial logged-out state for network 3 as its last call.
        assertEquals("setSocialNetState(3, 0)", calls.get(calls.size() - 1));

        calls.clear();
        JniBridge.login(3);
        idle();
        // The login result carries both the user id and the access token the connector reads.
        Intent screen = answer(OK, new Intent().putExtra("user_id", "42").putExtra("access_token", "t"));
        assertEquals("com.vk.sdk.LOGIN", screen.getAction());
        JniBridge.getUserId(3);
        f.setFriendIds(11, 22, 33);
        JniBridge.getFriendsIds(3);
        idle();
        // The user id is reported with an empty second field. VK friends are joined with ';' and
        // no trailing separator.
        assertEquals("[setSocialNetState(3, 1), setSocialNetUserId(3, 42, ), setFriendsIds(3, 11;22;33)]", calls.toString());

        calls.clear();
        JniBridge.likePost(3, "-123_456");
        JniBridge.sharePost(3, "https://vk.com/wall-1_2/");
        f.setUserPhoto(1, "photo_100", "http://p/1.jpg");
        f.setUserPhoto(2, "photo_100", "http://p/2.jpg");
        JniBridge.loadPhotosForUsers(3, "1,2");
        idle();
        // The like id -123_456 is sent as post-123_456, and the share URL is cut down to wall-1_2.
        assertEquals("[post-123_456]", f.likes().toString());
        assertEquals("[wall-1_2]", f.reposts().toString());
        // Photos come back as id,url pairs joined by ';', in the requested order 1,2.
        assertEquals("[setPostLiked(3, -123_456, true), setPostShared(3, https://vk.com/wall-1_2/, true), "
                + "loadUsersPhotosByUrls(3, 1,http://p/1.jpg;2,http://p/2.jpg)]", calls.toString());
    }
}
