// Stand-in for the Facebook SDK's callback manager: hands login activity results to the login manager.
package com.facebook;

import android.content.Intent;

import com.facebook.login.f;

public class e {
    private e() {
    }

    public static final class a_2 {
        private a_2() {
        }

        public static e a() {
            return new e();
        }
    }

    public void a(int requestCode, int resultCode, Intent data) {
        if (requestCode == f.REQUEST_CODE) {
            f.c().onResult(this, resultCode, data);
        }
    }
}
