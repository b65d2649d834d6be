// Stand-in for Google+ People API result types.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Status;

public final class b {
    /** The result of loading people. */
    public static final class a_2 {
        private final Status status;
        private final com.google.android.gms.plus.a.a.b people;

        public a_2(Status status, com.google.android.gms.plus.a.a.b people) {
            this.status = status;
            this.people = people;
        }

        public Status b() {
            return status;
        }

        public com.google.android.gms.plus.a.a.b c() {
            return people;
        }
    }
}
