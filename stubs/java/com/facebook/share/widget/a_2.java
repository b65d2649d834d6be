// Stand-in for the Facebook SDK's app invite dialog: starts the invite screen with the content's link.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.l;
import com.facebook.share.model.AppInviteContent;

public final class a_2 {
    public static final String ACTION_APP_INVITE = "com.facebook.APP_INVITE";

    private a_2() {
    }

    public static boolean e() {
        return l.isStarted();
    }

    public static void a(Activity activity, AppInviteContent content) {
        activity.startActivity(new Intent(ACTION_APP_INVITE).putExtra("app_link_url", content.url()));
    }
}
