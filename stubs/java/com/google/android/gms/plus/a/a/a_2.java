// Stand-in for Google+ Person.
package com.google.android.gms.plus.a.a;

public final class a_2 {
    private final String id;

    public a_2(String id) {
        this.id = id;
    }

    public String d() {
        return id;
    }
}
