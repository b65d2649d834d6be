// Stand-in for Google+ People API: the signed-in person and the people a test makes visible.
package com.google.android.gms.plus.c;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c;
import com.google.android.gms.plus.a.a.a_2;
import com.google.android.gms.plus.a.a.b;

import java.util.ArrayList;
import java.util.List;

public final class f {
    private static final List<String> VISIBLE = new ArrayList<>();

    public static a_2 a(c client) {
        return client != null && client.j() ? new a_2(client.accountName()) : null;
    }

    public static synchronized PendingResult<com.google.android.gms.plus.b.a_2> a(c client, String pageToken) {
        boolean connected = client != null && client.j();
        List<a_2> people = new ArrayList<>();
        if (connected) {
            for (String id : VISIBLE) people.add(new a_2(id));
        }
        return new PendingResult<>(new com.google.android.gms.plus.b.a_2(new Status(connected ? 0 : 4), new b(people)));
    }

    /** Stand-in only: the ids of the people the signed-in user can see. */
    public static synchronized void setVisiblePeople(String... ids) {
        VISIBLE.clear();
        for (String id : ids) VISIBLE.add(id);
    }
}
