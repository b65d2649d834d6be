/*
 * Checks Facebook posting through JniBridge. A post first opens the publish-permission screen and
 * goes out once it is granted. Later posts go out at once. The requests read back per Graph path
 * show how the JSON fields are mapped. A dropped connection still counts as success. After logout,
 * a post waits for login, and the friends request waits for its own read-permission screen.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.GraphRequest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import ru.pelraro.games.BattleCore.JniBridge;

public class SocialPostingTest extends AppTest {
    @Test
    public void asksPublishPermissionFirstThenPosts() throws Exception {
        loginFacebook("77");
        JniBridge.sendPost(4, "{\"type\":\"feed\",\"title\":\"T\",\"caption\":\"C\",\"description\":\"D\",\"icon\":\"I\",\"link\":\"\"}");
        idle();
        // Nothing reaches me/feed before the publish permission is granted: the post is held until
        // the permission screen answers.
        assertEquals(0, GraphRequest.posted("me/feed").size());
        // answer(OK, null) grants the requested permission, and the held feed post is sent on the
        // next idle.
        Intent screen = answer(OK, null);
        assertEquals("[publish_actions]", screen.getStringArrayListExtra("permissions").toString());
        idle();
        Bundle feed = GraphRequest.posted("me/feed").get(0);
        // The JSON title becomes the name parameter and icon becomes picture. The empty link is
        // not passed on at all.
        assertEquals("T", feed.getString("name"));
        assertEquals("I", feed.getString("picture"));
        assertNull(feed.getString("link"));

        // With the permission granted, the next requests go out at once.
        JniBridge.sendPost(4, "{\"type\":\"og_action\",\"action\":\"win\",\"objectName\":\"battle\",\"objectUrl\":\"u\"}");
        // An og_action goes to me/jungleclashgame:<action>, with objectName as the key and
        // objectUrl as its value. No idle() is needed, since it is read back at once.
        assertEquals("u", GraphRequest.posted("me/jungleclashgame:win").get(0).getString("battle"));

        File picture = File.createTempFile("shot", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // The file's bytes are sent unchanged as the picture, with the text as the message.
        JniBridge.sendPictureToSocialNet(4, picture.getPath(), "text");
        idle();
        Bundle photo = GraphRequest.posted("me/photos").get(0);
        assertEquals("text", photo.getString("message"));
        assertArrayEquals(new byte[] {1, 2, 3}, photo.getByteArray("picture"));

        // A dropped connection (EOF) is not a failure: the like is reported.
        calls.clear();
        // The like's request is dropped once but still reported as liked, and the share goes out
        // as the second feed post, carrying its link.
        GraphRequest.dropConnections(1);
        JniBridge.likePost(4, "123_456");
        JniBridge.sharePost(4, "http://post");
        idle();
        assertEquals("http://post", GraphRequest.posted("me/feed").get(1).getString("link"));
        assertEquals("[setPostLiked(4, 123_456, true), setPostShared(4, http://post, true)]", calls.toString());

        JniBridge.inviteFriends(4, "come");
        idle();
        // The app invite is started as a plain activity rather than for a result.
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.APP_INVITE", invite.getAction());

        // Logged out, a post opens the login screen and goes out once the login succeeds.
        JniBridge.logout(4);
        JniBridge.sendPost(4, "{\"type\":\"feed\",\"title\":\"T2\",\"caption\":\"C\",\"description\":\"D\",\"icon\":\"I\"}");
        idle();
        // Logged out, the post is held, and the feed count stays at 2 until the login answers.
        assertEquals(2, GraphRequest.posted("me/feed").size());
        answer(OK, new Intent().putExtra("user_id", "77"));
        // The held post goes out as the third feed entry once the login succeeds.
        assertEquals("T2", GraphRequest.posted("me/feed").get(2).getString("name"));

        // That login granted publishing only: the friends wait for the read permission's screen.
        shadowOf(activity).getNextStartedActivityForResult();
        calls.clear();
        GraphRequest.setFriends("1");
        JniBridge.checkFriendsPermissions(4);
        idle();
        // Cancelling the read-permission screen still reports state 1 but sends no friends.
        assertEquals("[user_friends]", answer(Activity.RESULT_CANCELED, null).getStringArrayListExtra("permissions").toString());
        assertEquals("[setSocialNetState(4, 1)]", calls.toString());
        JniBridge.checkFriendsPermissions(4);
        idle();
        answer(OK, null);
        // Granting it reports the state again and then the friends, each id followed by ';'.
        assertEquals("[setSocialNetState(4, 1), setSocialNetState(4, 1), setFriendsIds(4, 1;)]", calls.toString());
    }
}
