// Stand-in for Google+ person buffer.
package com.google.android.gms.plus.a.a;

import java.util.ArrayList;
import java.util.List;

public final class b {
    private final List<a_2> people;

    public b(List<a_2> people) {
        this.people = new ArrayList<>(people);
    }

    public int b() {
        return people.size();
    }

    public a_2 b(int index) {
        return people.get(index);
    }

    public void a() {
        people.clear();
    }
}
