// Stand-in for Google Play Games' Quest: states 1 upcoming, 2 open, 3 accepted, 4 completed.
package com.google.android.gms.games.quest;

import android.os.Parcelable;

public interface Quest extends Parcelable {
    String b();

    String c();

    int j();

    Milestone g();
}
